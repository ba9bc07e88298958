/*
 * Static helpers for the expanded history row. Text values come from HistoryItemExpandedViewModel
 * built by getViewModel, while setData binds the parts that need views or settings: the photo
 * control, comments, the milestone icon and the post timestamp icon. Photo logging and comment
 * editing follow the Setting flags, and a disabled photo control shows the limited functionality
 * dialog through the given fragment manager.
 */
package arl.terminal.marinelogger.ui.view.history;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;

import com.zaldalor.shipping.photologging.ArlPhotoLoggingControl;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;
import com.zaldalor.shipping.ui.controls.dialogs.ArlLimitedFunctionalityDialog;

public class HistoryItemExpanded {

    /**
     * Returns a fresh view model on each call, holding the log's values as they are at that
     * moment.
     */
    public static HistoryItemExpandedViewModel getViewModel(MilestoneLog milestoneLog, HistoryAdapterPresenter presenter) {
        return new HistoryItemExpandedViewModel(milestoneLog, presenter);
    }

    public static void setData(MilestoneLog milestoneLog, View view, HistoryAdapterPresenter presenter, Setting settings, Resources resources, FragmentManager fm) {

        // When photo logging is off, taps on the photo control still open the limited
        // functionality dialog rather than doing nothing.
        if (settings.getAllowPhotoLogging()) {
            enablePhoto(arlPhotoLoggingControl(view), milestoneLog, presenter);
        } else {
            disablePhoto(arlPhotoLoggingControl(view), fm);
        }

        // Comments are shown from the presenter's list whether or not editing them is enabled.
        getArlComment(view).setEnabled(settings.isAllowMilestonesComments());
        getArlComment(view).setValue(presenter.getCommentItemList(milestoneLog));

        TextUtils.isEmpty(milestoneLog.getComment());

        ImageView milestoneIcon = getMilestoneIcon(view);
        // Color.parseColor throws IllegalArgumentException when the milestone colour string cannot
        // be parsed.
        milestoneIcon.setBackgroundColor(Color.parseColor(milestoneLog.getMilestone().getColour()));
        milestoneIcon.setImageBitmap(milestoneLog.getMilestone().getBitmap(resources));

        int visibility = milestoneLog.getPostTimestamp() == null ? View.GONE : View.VISIBLE;
        getPostTimestampOccurredIcon(view).setVisibility(visibility);
    }


    private static ArlPhotoLoggingControl arlPhotoLoggingControl(View view) {
        return (ArlPhotoLoggingControl) view.findViewById(R.id.photo_control_info_group);
    }

    private static ArlCommentConfiguration getArlComment(View view) {
        return (ArlCommentConfiguration) view.findViewById(R.id.iconComment);
    }

    private static ImageView getMilestoneIcon(View view) {
        return (ImageView) view.findViewById(R.id.historyMilestoneIcon);
    }

    private static ImageView getPostTimestampOccurredIcon(View view) {
        return (ImageView) view.findViewById(R.id.historyPostTimestamp);
    }

    /**
     * Same steps as HistoryItem.enablePhoto: photos converted by the presenter, then a refresh,
     * then the log id as meta info.
     */
    private static void enablePhoto(ArlPhotoLoggingControl photoLoggingControl, MilestoneLog milestoneLog, HistoryAdapterPresenter presenter) {
        photoLoggingControl.setEnabled(true);
        photoLoggingControl.setPhotos(presenter.convertToPhotos(milestoneLog.getPhotos()));
        photoLoggingControl.refresh();
        photoLoggingControl.setMetaInfo(milestoneLog.getId());
    }

    private static void disablePhoto(ArlPhotoLoggingControl photoLoggingControl, FragmentManager fm) {
        photoLoggingControl.setEnabled(false);
        // The fragment manager is captured by the lambda, so it must still be usable when the tap
        // happens.
        photoLoggingControl.setOnClickListener(view -> showLimitedFunctionalityMessage(fm));
        photoLoggingControl.refresh();
    }

    private static void showLimitedFunctionalityMessage(FragmentManager fm) {
        new ArlLimitedFunctionalityDialog().show(fm, "limitedFumctionalityMessageFragment");
    }

}
