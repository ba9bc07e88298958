/*
 * Binds one milestone log into a history row view. setData fills the name, child count, occurred
 * time, duration, icon, photo control, comments and edit button, with the presenter formatting
 * values and the Setting deciding whether photos, comments and edits are allowed. Tapping the edit
 * icon reports the log and its current edit permission to the OnClickMilestoneLogListener passed
 * to the constructor.
 */
package arl.terminal.marinelogger.ui.view.history;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.BehaviourType;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.ui.presenters.HistoryAdapterPresenter;

import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;
import com.zaldalor.shipping.photologging.ArlPhotoLoggingControl;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;
import com.zaldalor.shipping.ui.controls.dialogs.ArlLimitedFunctionalityDialog;

public class HistoryItem {

    private View view;
    private Resources resources;
    private HistoryAdapterPresenter presenter;
    private FragmentManager fm;
    private String milestoneLogId;
    private int screenWidthPixels;
    private Setting settings;
    private OnClickMilestoneLogListener listener;

    public View resultView() {
        return view;
    }

    public HistoryItem(View view, Resources resources, HistoryAdapterPresenter presenter, FragmentManager fm, Setting settings, OnClickMilestoneLogListener listener) {
        this.view = view;
        this.resources = resources;
        this.fm = fm;
        this.settings = settings;
        this.presenter = presenter;
        // Screen width is read once here and later caps the duration label width.
        screenWidthPixels = this.resources.getDisplayMetrics().widthPixels;
        this.listener = listener;
    }

    public void setData(MilestoneLog milestoneLog) {
        milestoneLog.getCommentList();

        TextView countGroups = getCountGroups(view);

        // For Durational and Interrupting milestones the name may carry a cluster prefix; e.g.
        // cluster "Berth" and milestone "Arrival" show "Berth:Arrival" when the presenter asks for
        // cluster names. Other behaviour types always show the plain milestone name.
        if (milestoneLog.getMilestone().getBehaviourType() == BehaviourType.Durational || milestoneLog.getMilestone().getBehaviourType() == BehaviourType.Interrupting) {
            String text = presenter.isShowClusterName() ? String.format("%s:%s", milestoneLog.getCluster().getName(), milestoneLog.getMilestone().getName()) : milestoneLog.getMilestone().getName();
            getMilestoneName(view).setText(text);
        } else
            getMilestoneName(view).setText(milestoneLog.getMilestone().getName());

        // Optional parts are reset to hidden first so a view bound earlier to another log keeps
        // none of its count, icon or duration; later steps show only what this log needs.
        countGroups.setText("");
        countGroups.setVisibility(View.GONE);
        getExplicationIcon(view).setVisibility(View.GONE);
        getDuration(view).setVisibility(View.GONE);
        getLabelDuration(view).setVisibility(View.GONE);


        if (milestoneLog.getIsParent()) {
            String groupName = milestoneLog.getMilestone().getGroupName();
            // A milestone with no group name falls back to the generic children caption.
            if (groupName == null) {
                groupName = resources.getString(R.string.children_caption);
            }
            Integer countInCluster = presenter.getCountChildMilestoneLogs(milestoneLog.getId());
            // A null count leaves the count hidden; a count is shown even when it is zero, e.g.
            // "Lashing: 0", but the explication icon appears only for counts above zero.
            if (countInCluster != null) {
                getCountGroups(view).setText(String.format("%s: %s", groupName, countInCluster));
                getCountGroups(view).setVisibility(View.VISIBLE);

                if (countInCluster > 0) {
                    getExplicationIcon(view).setVisibility(View.VISIBLE);
                }
            }
        }


        getOccurred(view).setText(presenter.convertOccurredDateToUIString(milestoneLog.getOccurred()));

        getDuration(view).setText(presenter.getDuration(milestoneLog));

        // Duration and its label appear only for a non-empty duration text; the label is capped at
        // 45% of screen width, e.g. 1080 pixels gives a maximum of 486.
        if (getDuration(view).getText() != null && !getDuration(view).getText().equals("")) {
            getDuration(view).setVisibility(View.VISIBLE);
            getLabelDuration(view).setVisibility(View.VISIBLE);
            getLabelDuration(view).setMaxWidth((screenWidthPixels * 45 / 100));
        }

        ImageView milestoneIcon = getMilestoneIcon(view);

        milestoneIcon.setImageBitmap(milestoneLog.getMilestone().getBitmap(resources));
        // The colour string must be one Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        milestoneIcon.setBackgroundColor(Color.parseColor(milestoneLog.getMilestone().getColour()));
        milestoneLogId = milestoneLog.getId();

        if (settings.getAllowPhotoLogging()) {
            enablePhoto(getPhotoLoggingControl(view), milestoneLog);
        } else {
            disablePhoto(getPhotoLoggingControl(view));
        }

        // The post timestamp icon is shown only for logs that have a post timestamp.
        int visibility = milestoneLog.getPostTimestamp() == null ? View.GONE : View.VISIBLE;
        getPostTimestampOccurredIcon(view).setVisibility(visibility);

        getArlComment(view).setEnabled(settings.isAllowMilestonesComments());

        getArlComment(view).setValue(presenter.getCommentItemList(milestoneLog));
        // Removes any click listener previously set on the comment control.
        getArlComment(view).setOnClickListener(null);

        boolean isEnabledEdit = allowEditMilestoneLog(milestoneLog);
        visibility = isEnabledEdit ? View.VISIBLE : View.GONE;
        getEditMilestoneLogIcon(view).setVisibility(visibility);
        getEditMilestoneLogIcon(view).setEnabled(isEnabledEdit);
        // The listener goes through showMilestoneLog, which checks edit permission again at click
        // time, since the edit window may have closed after binding.
        getEditMilestoneLogIcon(view).setOnClickListener(v -> {
            showMilestoneLog(milestoneLog);
        });
    }


    /**
     * Fills the photo control with the log's photos converted by the presenter, refreshes it, and
     * tags it with the log id as meta info.
     */
    public void enablePhoto(ArlPhotoLoggingControl photoLoggingControl, MilestoneLog milestoneLog) {
        photoLoggingControl.setEnabled(true);
        photoLoggingControl.setPhotos(presenter.convertToPhotos(milestoneLog.getPhotos()));
        photoLoggingControl.refresh();
        photoLoggingControl.setMetaInfo(milestoneLog.getId());
    }

    public void disablePhoto(ArlPhotoLoggingControl photoLoggingControl) {
        photoLoggingControl.setEnabled(false);
        // A disabled control still answers taps, showing the limited functionality dialog through
        // the stored fragment manager.
        photoLoggingControl.setOnClickListener(view -> showLimitedFunctionalityMessage());
        photoLoggingControl.refresh();
    }

    private void showLimitedFunctionalityMessage() {
        new ArlLimitedFunctionalityDialog().show(fm, "limitedFumctionalityMessageFragment");
    }

    private TextView getMilestoneName(View view) {
        return (TextView) view.findViewById(R.id.historyMilestone);
    }

    private TextView getOccurred(View view) {
        return (TextView) view.findViewById(R.id.historyOccurredTime);
    }

    private TextView getDuration(View view) {
        return (TextView) view.findViewById(R.id.loggedMilestone_duration);
    }

    private TextView getLabelDuration(View view) {
        return (TextView) view.findViewById(R.id.loggedMilestone_label_duration);
    }

    private TextView getCountGroups(View view) {
        return (TextView) view.findViewById(R.id.historyGroups);
    }

    private ArlPhotoLoggingControl getPhotoLoggingControl(View view) {
        return (ArlPhotoLoggingControl) view.findViewById(R.id.photo_control_info_group);
    }

    private ArlCommentConfiguration getArlComment(View view) {
        return (ArlCommentConfiguration) view.findViewById(R.id.iconComment);
    }

    private ImageView getMilestoneIcon(View view) {
        return (ImageView) view.findViewById(R.id.historyMilestoneIcon);
    }

    private ImageView getPostTimestampOccurredIcon(View view) {
        return (ImageView) view.findViewById(R.id.historyPostTimestamp);
    }

    private ImageView getExplicationIcon(View view) {
        return (ImageView) view.findViewById(R.id.explicationIcon);
    }

    private ImageView getEditMilestoneLogIcon(View view) {
        return (ImageView) view.findViewById(R.id.iconEditMilestoneLog);
    }


    private void showMilestoneLog(MilestoneLog milestoneLog) {
        boolean isEnabledEdit = allowEditMilestoneLog(milestoneLog);
        listener.OnClickMilestoneLogListener(milestoneLog, isEnabledEdit);
    }

    /**
     * Editing needs both the mobile edit setting and a current time strictly before the log's time
     * value plus the expiration period; e.g. a log at 10:00 with a two hour period is editable
     * until just before 12:00.
     */
    private boolean allowEditMilestoneLog(MilestoneLog milestoneLog) {
        return ArlTimeProvider.getInstance().get().getTime().isBefore(milestoneLog.getTimeValue().plus(settings.getExpirationPeriodForEditOnMobile())) && settings.getAllowEditOnMobile();
    }

    /**
     * Callback receiving the tapped log and whether it may be edited.
     */
    public interface OnClickMilestoneLogListener {
        void OnClickMilestoneLogListener(MilestoneLog milestoneLog, boolean isEnabledEdit);
    }
}
