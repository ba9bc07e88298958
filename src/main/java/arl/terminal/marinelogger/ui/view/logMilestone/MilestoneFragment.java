/*
 * Shows one milestone log on a confirmation card and lets the user edit it before confirming. A
 * LogMilestonePresenter is built from the ids and mode that the hosting LogMilestoneActivity
 * supplies, and all card content is read from it: title, image, colour or draft state, photos,
 * comments and the post timestamp. Every edit (photo, comment, date, time, planned search result)
 * goes through setDataChanged, which raises a dirty flag and saves the log at once. The OK button
 * validates, then calls confirmLogMilestone through mListener, which is this same fragment; that
 * confirms and syncs the log, then moves on. The dirty flag decides whether back offers
 * save-as-draft or discard.
 */
package arl.terminal.marinelogger.ui.view.logMilestone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.ArlMessageDialog;
import arl.terminal.marinelogger.common.ArlMilestoneLogBackOperationMessageDialog;
import arl.terminal.marinelogger.common.ValidationMessageGetter;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.common.enums.ValidationType;
import arl.terminal.marinelogger.common.interfaces.IMilestoneLogListener;
import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.db.SettingsDBRepository;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.services.SettingsService;
import arl.terminal.marinelogger.domain.services.ValidationService;
import arl.terminal.marinelogger.ui.presenters.milestoneLog.LogMilestonePresenter;
import arl.terminal.marinelogger.ui.view.ActivityBase;
import arl.terminal.marinelogger.ui.view.search.SearchResult;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;

import com.zaldalor.shipping.android.sync.SyncType;
import com.zaldalor.shipping.photologging.ArlPhotoLoggingControl;
import com.zaldalor.shipping.photologging.Photo;
import com.zaldalor.shipping.photologging.photoLoggingResponse.PhotoLoggingResponse;
import com.zaldalor.shipping.photologging.utils.PhotoFileRemover;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlAddCommentActivity;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.dialogs.ArlDatePickerDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.ArlLimitedFunctionalityDialog;
import com.zaldalor.shipping.ui.controls.dialogs.ArlMultipleValidationDialog;
import com.zaldalor.shipping.ui.controls.dialogs.ArlTextualInputDialog;
import com.zaldalor.shipping.ui.controls.dialogs.ArlTextualInputDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.ArlTimePickerDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.ArlValidationDialog;
import com.zaldalor.shipping.ui.controls.dialogs.IOnValueEnteredListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MilestoneFragment extends Fragment implements IMilestoneFragment, IMilestoneLogListener, ILogMilestoneView, ArlTextualInputDialog.OnValueEnteredListener, IOnValueEnteredListener, ArlValidationDialog.OnConfirmInvalidListener, ArlMessageDialog.onConfirmMessageDialogListener, ArlMilestoneLogBackOperationMessageDialog.onArlMilestoneLogBackOperationMessageDialogListener {
    private final static float disabledAlpha = 0.3f;
    /**
     * Bundle key for the log id written in onSaveInstanceState; initPresenter reads back only the
     * changed flag and takes the log id from the activity.
     */
    private static final String MILESTONE_LOG_ID_KEY = "MILESTONE_LOG_ID_KEY";
    private static final String MILESTONE_LOG_IS_CHANGED_KEY = "MILESTONE_LOG_IS_CHANGED_KEY";
    private final static Logger logger = LoggerFactory.getLogger(MilestoneFragment.class);
    protected View fragmentView;
    /**
     * Set to this fragment itself, so confirm and navigation calls made through it land in this
     * class's own implementations.
     */
    protected IMilestoneLogListener mListener;
    protected SettingsService settingsService = new SettingsService(new SettingsDBRepository());
    protected ValidationService validationService = new ValidationService();
    /**
     * Dirty flag: set by setDataChanged, restored from the saved bundle and cleared when a fresh
     * presenter is built in navigateToPrevScreen; onBackPressed uses it to decide whether to ask
     * before leaving.
     */
    protected boolean dataChanged = false;
    /**
     * Taken from the host activity; when true the card is greyed and shows the draft timestamp
     * instead of the milestone colour.
     */
    protected Boolean isDraft = false;
    /**
     * Read from the system setting on each initialize and passed to the time picker.
     */
    protected boolean is24Hour;
    /**
     * Package-private and not final: navigateToPrevScreen swaps in a new presenter to start the
     * next log on the same screen.
     */
    LogMilestonePresenter presenter;
    protected ArlCommentConfiguration addCommentLabel;
    protected ArlCommentListener commentListener;
    private ActivityMode activityMode;
    private TextView dateView;
    private ImageView dateButton;
    private TextView timeView;
    private ImageView timeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The presenter must exist before inflation and initialize, because every control below is
        // filled from it.
        initPresenter(savedInstanceState);

        fragmentView = inflater.inflate(R.layout.fragment_confirm_milestone, container, false);
        initialize(savedInstanceState);

        return fragmentView;
    }

    protected void initialize(Bundle savedInstanceState) {
        try {
            is24Hour = DateFormat.is24HourFormat(getContext());

            // Records the current cluster name in the presenter before updateMilestoneControls
            // reads it for the cluster name view and the screen title.
            initializeFromIntent();
            initMilestoneLogListener();

            initialiseControls();

            // Returns false when the presenter has no milestone; the card is then left unfilled,
            // and the result is ignored here.
            updateMilestone();
        } catch (Exception e) {
            logger.error("Error during initialize.", e);
        }
    }

    private void initMilestoneLogListener() {
        try {
            mListener = this;
        } catch (ClassCastException e) {
            throw new ClassCastException(toString() + " must implement IMilestoneLogListener");
        }
    }

    private void initializeFromIntent() {
        presenter.saveCurrentClusterNameByClusterId();
    }

    //region presenter initialisation
    protected void initPresenter(Bundle savedInstanceState) {
        // Null on first creation; on recreation only the dirty flag comes from the bundle,
        // everything else comes from the activity again.
        if (savedInstanceState != null) {
            this.dataChanged = savedInstanceState.getBoolean(MILESTONE_LOG_IS_CHANGED_KEY);
        }

        // Each of these casts requires the host to be a LogMilestoneActivity and throws
        // ClassCastException otherwise.
        this.isDraft = ((LogMilestoneActivity) getActivity()).getIsDraft();
        this.activityMode = ((LogMilestoneActivity) getActivity()).getActivityMode();
        String milestoneId = ((LogMilestoneActivity) getActivity()).getMilestoneId();
        String clusterId = ((LogMilestoneActivity) getActivity()).getClusterId();
        String parentLogId = ((LogMilestoneActivity) getActivity()).getParentLogId();
        String milestoneLogId = ((LogMilestoneActivity) getActivity()).getMilestoneLogId();

        // Both edit modes load an existing log by its id alone. Otherwise, with no log id a new
        // log is started from cluster, milestone and parent log, and with an id an existing log is
        // opened within the cluster.
        if (activityMode == ActivityMode.EDIT_MILESTONE_ACTIVITY_MODE_SIMPLE || activityMode == ActivityMode.EDIT_MILISTONE_ACTIVITY_MODE_FIELDS)
            this.presenter = new LogMilestonePresenter(milestoneLogId, getActivity());
        else if (milestoneLogId == null)
            this.presenter = new LogMilestonePresenter(clusterId, milestoneId, parentLogId, getActivity());
        else
            this.presenter = new LogMilestonePresenter(milestoneLogId, clusterId, getActivity());
    }
    //endregion

    protected void initialiseControls() {
        Button okButton = (Button)fragmentView.findViewById(R.id.confirm_milestone_ok_button);
        // OK always validates first; the unvalidated path is reached only through
        // onConfirmInvalid.
        okButton.setOnClickListener(view -> confirmClick(true));
    }

    protected void initializeComment() {
        // Must run before getCommentParameters below, which reads what this prepares.
        this.presenter.initializeCommentParameters();

        this.addCommentLabel = (ArlCommentConfiguration)fragmentView.findViewById(R.id.addCommentLabel);
        this.addCommentLabel.setEnabled(presenter.getSettings().isAllowMilestonesComments());

        CommentParameters commentParameters = presenter.getCommentParameters();

        // When parameters are null the control keeps its current value and gets no click listener
        // here.
        if (commentParameters != null) {
            if (commentParameters.getValue() != null) {
                // The value is copied into an ArrayList because saveComment later casts getValue()
                // to ArrayList and appends to it.
                this.addCommentLabel.setValue(new ArrayList<CommentItem>(commentParameters.getValue()));
            }

            // With comments disallowed, a tap shows the limited-functionality dialog instead of
            // opening the comment screen.
            if (presenter.getSettings().getAllowMilestonesComments())
                addCommentLabel.setOnClickListener(view -> onCommentControlClick(view));
            else
                addCommentLabel.setOnClickListener(view -> showLimitedFunctionalityMessage());
        }

        // checkCommentResult passes returned comments to this listener, so they end up in
        // saveComment.
        setCommentListener(this::saveComment);
    }

    private void onCommentControlClick(View view) {
        Intent intent = new Intent(getActivity(), ArlAddCommentActivity.class);
        CommentParameters commentParameters = presenter.getCommentParameters();
        if (commentParameters != null)
            intent.putParcelableArrayListExtra("commentConfigurationExtra", commentParameters.getCommentConfiguration());
        // The comment screen is started only if some activity resolves the intent; otherwise the
        // tap does nothing. Its result comes back through onActivityResult with
        // COMMENT_EVENTS_REQUEST.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivityForResult(intent, ArlAddCommentActivity.COMMENT_EVENTS_REQUEST);
    }

    protected void initializeTimestamp() {
        this.dateView = (TextView) fragmentView.findViewById(R.id.confirm_milestone_item_date);
        this.dateButton = (ImageView) fragmentView.findViewById(R.id.confirm_milestone_item_date_button);
        this.timeView = (TextView) fragmentView.findViewById(R.id.confirm_milestone_item_time);
        this.timeButton = (ImageView) fragmentView.findViewById(R.id.confirm_milestone_item_time_button);

        // Date and time texts appear only when post timestamps are allowed and one is shown; the
        // buttons appear whenever they are allowed, and the "modified" icons mark a post
        // timestamp.
        this.dateView.setVisibility(presenter.isShowPostTimestamp() && presenter.isAllowPostTimestamps() ? View.VISIBLE : View.GONE);
        this.dateButton.setVisibility(presenter.isAllowPostTimestamps() ? View.VISIBLE : View.GONE);
        this.dateButton.setImageResource(presenter.isShowPostTimestamp() ? R.drawable.arl_ic_calendar_modified : R.drawable.arl_ic_calendar);

        this.timeView.setVisibility(presenter.isShowPostTimestamp() && presenter.isAllowPostTimestamps() ? View.VISIBLE : View.GONE);
        this.timeButton.setVisibility(presenter.isAllowPostTimestamps() ? View.VISIBLE : View.GONE);
        this.timeButton.setImageResource(presenter.isShowPostTimestamp() ? R.drawable.arl_ic_clock_modified : R.drawable.arl_ic_clock);

        // Both texts show the occurred value; the picker callbacks later rewrite them from the
        // post timestamp.
        this.dateView.setText(DateHelper.convertDateTimeToStringDateFormat(presenter.getOccurred(), getContext()));
        this.timeView.setText(DateHelper.convertDateTimeToStringTimeFormat(presenter.getOccurred(), getContext()));

        this.dateView.setOnClickListener(view -> showDatePickerDialog());
        this.dateButton.setOnClickListener(view -> showDatePickerDialog());

        this.timeView.setOnClickListener(view -> showTimePickerDialog());
        this.timeButton.setOnClickListener(view -> showTimePickerDialog());
    }

    protected void confirmClick(boolean isValidationNeeded) {
        // With isValidationNeeded false the check is skipped. The card view is passed as source to
        // confirmLogMilestone.
        if (!isValidationNeeded || (isValidationNeeded && validate())) {
            View source = fragmentView.findViewById(R.id.card_view);
            mListener.confirmLogMilestone(source);
        }
    }

    protected boolean validate() {
        // Stops at the first entry that is not NoError, shows a dialog for that entry only and
        // returns false. The map's iteration order decides which error is shown: for {a: NoError,
        // b: some error}, b's message appears.
        Map<String, ValidationType> validationErrors = validationService.validateErrors(presenter.getMilestoneLog());
        for (Map.Entry<String, ValidationType> item : validationErrors.entrySet()) {
            if(item.getValue() != ValidationType.NoError) {
                showValidationWindow(item.getKey(), item.getValue());
                return false;
            }
        }
        return true;
    }

    @Override
    public void confirmLogMilestone(View source) {
        // On failure an error toast has already been shown, and the user stays on the card.
        if (!saveConfirmedMilestoneLog())
            return;

        // Flags the history for refresh before leaving, because a log was just confirmed.
        MarineLoggerApplication.getInstance().setIsNeedHistoryRefresh(true);
        mListener.navigateToPrevScreen();
    }

    private boolean saveConfirmedMilestoneLog() {
        try {
            // Order matters: confirm, update the milestone's sync status, refresh the activity's
            // sync button, toast, then start a manual sync. Any exception shows an error toast and
            // returns false; steps already done are not undone.
            presenter.confirmMilestoneLog();
            presenter.updateSyncStatusOfMilestone();

            ((LogMilestoneActivity)getActivity()).invalidateSyncButtonState();
            ((LogMilestoneActivity)getActivity()).showToastShort(getString(R.string.milestone_is_confirm_message));
            ((LogMilestoneActivity)getActivity()).onSync(SyncType.manual);
            return true;
        } catch (Exception e) {
            showToast(getString(R.string.log_milestone_error));
            return false;
        }
    }

    public boolean updateMilestone() {
        Milestone milestone = presenter.getMilestone();

        if (milestone == null) {
            return false;
        } else {
            updateMilestoneControls(milestone);
            return true;
        }
    }

    private void updateMilestoneControls(Milestone milestone) {
        TextView clusterName = (TextView) fragmentView.findViewById(R.id.cluster_name);
        // The cluster name view may not be in the layout, so it is null-checked; if shown, its
        // text comes from the presenter.
        if (clusterName != null) {
            if (presenter.isShowClusterName()) {
                clusterName.setVisibility(View.VISIBLE);
                clusterName.setText(presenter.getCurrentMilestoneClusterName());
            }
            else clusterName.setVisibility(View.GONE);
        }

        setMilestoneTitle(milestone);
        ((ImageView)fragmentView.findViewById(R.id.loggable_item_picture)).setImageBitmap(milestone.getBitmap(getResources()));

        View cardBgView = (View)fragmentView.findViewById(R.id.card_view_background);
        TextView draftTextView = (TextView)fragmentView.findViewById(R.id.loggable_item_title_draft);

        // A draft shows a grey card and the draft timestamp. Otherwise the milestone colour string
        // goes through Color.parseColor, which throws IllegalArgumentException on a bad value;
        // when reached from initialize, that is logged there.
        if (isDraft) {
            cardBgView.setBackgroundColor(getResources().getColor(R.color.arl_gray));
            draftTextView.setVisibility(View.VISIBLE);
            draftTextView.setText(presenter.getDraftTimestamp());
        }
        else {
            cardBgView.setBackgroundColor(Color.parseColor(milestone.getColour()));
            draftTextView.setVisibility(View.GONE);
            draftTextView.setText(null);
        }

        ArlPhotoLoggingControl photoControl = getArlPhotoLoggingControl();
        TextView loggableItem = (TextView)fragmentView.findViewById(R.id.loggable_item_title);
        // Making the title focusable in touch mode and requesting focus makes the title, not
        // another control, hold focus when the card opens.
        loggableItem.setFocusableInTouchMode(true);
        loggableItem.requestFocus();

        // The photo control is enabled or disabled from settings on every refresh of the card.
        if (presenter.getSettings().getAllowPhotoLogging())
            enablePhoto(photoControl);
        else
            disablePhoto(photoControl);

        // Comments and timestamp are set up last, after the milestone controls.
        initializeComment();
        initializeTimestamp();
    }

    private void setMilestoneTitle(Milestone milestone) {
        String title;
        // A planned log gets the planned caption appended after one space.
        if (presenter.isPlannedMilestoneLog()) {
            title = String.format("%s %s", milestone.getName(), getResources().getString(R.string.planned_caption));
        } else {
            title = milestone.getName();
        }

        TextView milestoneTitleTextView = getMilestoneTitleTextView();

        SpannableStringBuilder spannableText = new SpannableStringBuilder(title);

        // The span runs from the end of the name to the end of the title, colouring only the
        // appended caption. For name "Arrival" (7) and a 7-letter caption, the title has 15
        // characters and the span is 7..15. Without the caption both ends are equal, so nothing is
        // coloured.
        int milestoneNameLength = milestone.getName().length();
        int milestoneTitleLength = title.length();

        spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.arl_darker_green)), milestoneNameLength, milestoneTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        milestoneTitleTextView.setText(spannableText);
    }

    protected TextView getMilestoneTitleTextView() {
        return (TextView)fragmentView.findViewById(R.id.loggable_item_title);
    }

    public List<Photo> getPhotos() {
        // Returns an empty list, never null, when the photo control is absent.
        List<Photo> result = new ArrayList<>();
        ArlPhotoLoggingControl photoControl = getArlPhotoLoggingControl();
        if(photoControl != null)
            result = photoControl.getPhotos();
        return result;
    }

    protected void showValidationWindow(String field, ValidationType validationType) {
        String message = ValidationMessageGetter.get(field, validationType, getResources());
        // The warning flag is passed through to the dialog; this fragment is its listener and
        // receives onConfirmInvalid.
        ArlValidationDialog.show(getFragmentManager(), this, message, ValidationService.isWarningValidation(validationType));
    }

    protected void showValidationWindow(Map<String, ValidationType> validationErrors) {
        // Builds one message per map entry in iteration order and shows them all in one dialog.
        ArrayList<String> result = new ArrayList<>(validationErrors.size());
        for(Map.Entry<String, ValidationType> item : validationErrors.entrySet())
        {
            String message = ValidationMessageGetter.get(item.getKey(), item.getValue(), getResources());
            result.add(message);
        }

        ArlMultipleValidationDialog validationDialog = new ArlMultipleValidationDialog();
        validationDialog.show(getFragmentManager(), this::onConfirmInvalid, result);
    }

    @Override
    public void onConfirmInvalid() {
        // The user chose to go on despite the validation message, so confirm without validating
        // again.
        confirmClick(false);
    }

    //region Photo methods
    public ArlPhotoLoggingControl getArlPhotoLoggingControl() {
        return (ArlPhotoLoggingControl)fragmentView.findViewById(R.id.photo_control);
    }

    public void enablePhoto(ArlPhotoLoggingControl photoControl) {
        photoControl.setEnabled(true);
        // Caps photos at 10; imageLimitDialog reads this limit back for its message.
        photoControl.setImageLimit(10);
        photoControl.setPhotos(presenter.getPhotos());
        photoControl.refresh();
    }

    public void disablePhoto(ArlPhotoLoggingControl photoControl) {
        photoControl.setEnabled(false);
        // A tap on a disabled photo control shows the limited-functionality dialog.
        photoControl.setOnClickListener(view -> showLimitedFunctionalityMessage());
        photoControl.refresh();
    }
    //endregion

    protected void showLimitedFunctionalityMessage() {
        ArlLimitedFunctionalityDialog limitedFunctionalityDialogMessage = new ArlLimitedFunctionalityDialog();
        limitedFunctionalityDialogMessage.show(getFragmentManager(), "limitedFumctionalityMessageFragment");
    }

    //region Time and date
    private void showDatePickerDialog() {
        // The allowed date range runs from the start of the day before the log's timestamp to the
        // start of the timestamp's day. For a timestamp of 14:30 on day D, the min is 00:00 on D-1
        // and the max is 00:00 on D, so only D-1 or D can be picked.
        DateTime occurred = new DateTime(presenter.getOccurred(), DateTimeZone.getDefault());
        DateTime timestamp = new DateTime(presenter.getTimestamp(), DateTimeZone.getDefault());
        DateTime minDate = timestamp.withTimeAtStartOfDay().minusDays(1);
        DateTime maxDate = timestamp.withTimeAtStartOfDay();
        ArlDatePickerDialogBuilder builder = new ArlDatePickerDialogBuilder(getFragmentManager())
                .value(occurred)
                .minDateValue(minDate)
                .maxDateValue(maxDate)
                .listener(MilestoneFragment.this);
        builder.show();
    }

    private void showTimePickerDialog() {
        // The time picker is bounded to the 24 hours before the timestamp, widened by one minute
        // at each end. For a timestamp of 14:30 on day D, minDate is 14:30 on D-1, passed as
        // 14:29, and the max is 14:31 on D. The picker starts at the occurred hour and minute.
        DateTime timestamp = new DateTime(presenter.getTimestamp(), DateTimeZone.getDefault());
        DateTime minDate = timestamp.withTimeAtStartOfDay().minusDays(1)
                .plusHours(timestamp.getHourOfDay()).plusMinutes(timestamp.getMinuteOfHour());
        DateTime currentDateValue = new DateTime(presenter.getOccurred(), DateTimeZone.getDefault());
        int hourValue = currentDateValue.getHourOfDay();
        int minuteValue = currentDateValue.getMinuteOfHour();
        ArlTimePickerDialogBuilder builder = new ArlTimePickerDialogBuilder(getFragmentManager())
                .hourValue(hourValue)
                .minuteValue(minuteValue)
                .minDateValue(minDate.minusMinutes(1))
                .maxDateValue(timestamp.plusMinutes(1))
                .currentDate(currentDateValue)
                .is24Hour(is24Hour)
                .listener(MilestoneFragment.this);
        builder.show();
    }

    @Override
    public String getScreenTitle() {
        // The screen title is the current cluster name.
        return presenter.getCurrentMilestoneClusterName();
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only comment results are handled here; photo results go through redirectToPhotoLogging.
        checkCommentResult(requestCode, resultCode, data);
    }

    @Override
    public PhotoLoggingResponse redirectToPhotoLogging(int requestCode, int resultCode, Intent data) {
        ArlPhotoLoggingControl photoControl = getArlPhotoLoggingControl();
        if (photoControl != null) {
            // A null response means the control did not handle this request, and nothing else
            // happens.
            PhotoLoggingResponse res = photoControl.handleActivityResult(requestCode, resultCode, data);

            if (res == null) {
                return null;
            }

            boolean isSelectPhotoAction = requestCode == ArlPhotoLoggingControl.REQUEST_PICK_IMAGES;
            boolean isTakePhotoAction = requestCode == ArlPhotoLoggingControl.REQUEST_TAKE_PHOTO;

            // An over-limit pick shows the limit dialog, and nothing is saved or marked changed.
            if (isSelectPhotoAction && !res.isSuccess() && res.getImageLimitResult() == ArlPhotoLoggingControl.IMAGE_LIMIT_EXCEEDED) {
                imageLimitDialog();
                return null;
            }

            // Take and pick results differ from other photo results, such as edits, only in the
            // toast wording; on success both mark the data changed and save the photos.
            if (isTakePhotoAction || isSelectPhotoAction) {
                if (res.isSuccess()) {
                    showToast("Media was successfully saved.");

                    // setDataChanged saves the log first; savePhotos then stores the photos.
                    setDataChanged();
                    savePhotos(photoControl);
                } else {
                    showToast("Media was not saved. " + res.getErrorMessage());
                }
            } else {
                if (res.isSuccess()) {
                    showToast("Media was successfully updated.");

                    setDataChanged();
                    savePhotos(photoControl);
                } else {
                    showToast("Media was not updated. " + res.getErrorMessage());
                }
            }
        }
        // Every path returns null; the effects happen through toasts, dialogs and saves.
        return null;
    }

    private void savePhotos(ArlPhotoLoggingControl photoControl) {
        // The list returned by the presenter replaces the control's photos, so the control shows
        // what was saved.
        photoControl.setPhotos(presenter.savePhotos(photoControl.getPhotos()));
    }

    private void imageLimitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Over-limit selection")
                .setMessage("Please select no more than " + getArlPhotoLoggingControl().getImageLimit() + " images at a time")
                .setIcon(R.drawable.ic_warning)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void checkCommentResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the comment request is handled; a cancel is ignored. data is used
        // without a null check on that path.
        if (requestCode == ArlAddCommentActivity.COMMENT_EVENTS_REQUEST && resultCode == Activity.RESULT_OK) {
            CommentItem commentResult = data.getParcelableExtra("commentResultExtra");
            if (commentResult != null) {
                commentListener.saveComment(commentResult);
            }
        }
    }

    public void setDataChanged() {
        // Every edit path ends here, so each change is saved immediately; the back dialog only
        // chooses between keeping it as a draft and removing the log.
        this.dataChanged = true;

        presenter.saveMilestoneLog();
    }

    private void showEnterCommentPopup() {
        String commentValue = addCommentLabel.getValue() == null ? null : addCommentLabel.getValue().toString();

        ArlTextualInputDialogBuilder commentDialog = new ArlTextualInputDialogBuilder(commentValue, getResources().getString(R.string.comment_label), getFragmentManager());
        commentDialog.inputType(InputType.TYPE_CLASS_TEXT).listener(MilestoneFragment.this).show();
    }

    @Override
    public void onValueEntered(String commentValue, String extraData) {
    }

    private void showToast(String message) {
        // Requires the host to be an ActivityBase.
        ActivityBase currentActivity = (ActivityBase)getActivity();
        currentActivity.showToast(message);
    }

    @Override
    public void onValueEntered(String date, DateTime newDate) {
        // The picked date is combined with the current occurred value through DateHelper and
        // stored as the post timestamp.
        DateTime currentDate = new DateTime(presenter.getOccurred(), DateTimeZone.getDefault());
        DateTime occurred = DateHelper.createDateTimeWithLocalTimeZone(currentDate, newDate);
        presenter.updatePostTimestamp(occurred);

        // The date text is rewritten from the post timestamp. Visibility here follows only
        // isShowPostTimestamp, unlike initializeTimestamp, which also checks
        // isAllowPostTimestamps.
        dateView.setText(DateHelper.convertDateTimeToStringDateFormat(presenter.getPostTimestamp(), getContext()));
        dateView.setVisibility(presenter.isShowPostTimestamp() ? View.VISIBLE : View.GONE);
        timeView.setVisibility(presenter.isShowPostTimestamp() ? View.VISIBLE : View.GONE);
        dateButton.setImageResource(presenter.isShowPostTimestamp() ? R.drawable.arl_ic_calendar_modified : R.drawable.arl_ic_calendar);
        timeButton.setImageResource(presenter.isShowPostTimestamp() ? R.drawable.arl_ic_clock_modified : R.drawable.arl_ic_clock);

        setDataChanged();
    }

    @Override
    public void onValueEntered(String time, int hour, int minute) {
        // The picked hour and minute are applied to the occurred value through DateHelper, and the
        // result becomes the post timestamp.
        DateTime postTimestamp = DateHelper.createDateTimeWithLocalTimeZone(presenter.getOccurred(), hour, minute);
        presenter.updatePostTimestamp(postTimestamp);

        timeView.setText(DateHelper.convertDateTimeToStringTimeFormat(presenter.getPostTimestamp(), getContext()));
        dateView.setVisibility(presenter.isShowPostTimestamp() ? View.VISIBLE : View.GONE);
        timeView.setVisibility(presenter.isShowPostTimestamp() ? View.VISIBLE : View.GONE);
        dateButton.setImageResource(presenter.isShowPostTimestamp() ? R.drawable.arl_ic_calendar_modified : R.drawable.arl_ic_calendar);
        timeButton.setImageResource(presenter.isShowPostTimestamp() ? R.drawable.arl_ic_clock_modified : R.drawable.arl_ic_clock);

        setDataChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the log id and the dirty flag; on recreation initPresenter reads back the flag.
        outState.putString(MILESTONE_LOG_ID_KEY, presenter.getMilestoneLogId());
        outState.putBoolean(MILESTONE_LOG_IS_CHANGED_KEY, isDataChanged());
    }

    //region Lifecycle
    @Override
    public void onResume() {
        super.onResume();
        // The view is attached on resume and detached only in onDestroy, so it stays attached
        // while the fragment is paused.
        presenter.attachView(this);
        presenter.resume();
    }
    //endregion

    @Override
    public void onDestroy() {
        presenter.dettachView();
        presenter.destroy();
        super.onDestroy();
    }

    //region Photo logger listeners
    /*NOT IMPLEMENTED*/
    @Override
    public void startAnimation() {

    }
    //endregion

    private void removePhotoFiles() {
        // Removes the files of the photos currently on the control.
        PhotoFileRemover.removeFilesByMovePhoto(getPhotos());
    }

    //region Interface
    @Override
    public void cancelLogMilestone() {
        // Photo files are removed before back handling, even if the back dialog then keeps the log
        // as a draft.
        removePhotoFiles();

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With unsaved-looking changes, a dialog offers save (onSaveButtonMessageDialog, which
        // saves a draft) or back (onBackButtonMessageDialog, which removes the log).
        if (isDataChanged()) {
            ArlMilestoneLogBackOperationMessageDialog.show(getFragmentManager(), this, getString(R.string.milestone_go_back_caption), getString(R.string.milestone_go_back_message));
        } else {
            toBack();
        }
    }

    public void setCommentListener(ArlCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void toBack() {
        ((LogMilestoneActivity)getActivity()).toBack();
    }

    public void saveToDraft() {
        presenter.saveDraftMilestoneLog();
        ((LogMilestoneActivity)getActivity()).toBack();
    }

    @Override
    public void navigateToPrevScreen() {
        // After a confirm, any milestone count other than exactly one simply goes back. With one
        // milestone, several clusters lead to cluster selection; a single cluster restarts this
        // screen with a new log for the same milestone.
        if (presenter.getMilestones().size() != 1) {
            ((LogMilestoneActivity)getActivity()).toBack();
            return;
        }

        if (presenter.getAllClusters().size() > 1) {
            navigateToClusters();
        } else {
            dataChanged = false;
            // A fresh log for the same cluster and milestone, with no parent log.
            presenter = new LogMilestonePresenter(presenter.getClusterId(), presenter.getMilestoneId(), null, getActivity());
            // Passing null rebuilds every control from the new presenter; dataChanged was cleared
            // just before so the new log starts clean.
            initialize(null);
        }
    }

    public void navigateToClusters() {
        Intent intent = new Intent(getActivity(), SelectMilestoneClusterClusterActivity.class);
        // Passes the current port call id under a resource-defined key, then finishes this
        // activity so back does not return to it.
        intent.putExtra(getResources().getString(R.string.portcall_id_extra), MarineLoggerApplication.getInstance().getCurrentPortCall().getId());
        startActivity(intent);
        getActivity().finish();
    }
    //endregion

    protected boolean isDataChanged() {
        return this.dataChanged;
    }

    private Intent getIntent() {
        return getActivity().getIntent();
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    public void saveComment(CommentItem commentItem) {
        // Ignores a null comment, one with no fields, and one whose first field's first parent key
        // is not "0"; for example, parent keys ["0", ...] are accepted.
        if (commentItem == null || commentItem.getFields() == null || commentItem.getFields().size() == 0 ||
                commentItem.getFields().get(0).getParentKeys().get(0).equals("0") == false)
            return;

        // The cast relies on initializeComment having set the value as an ArrayList; a missing
        // value starts a new list.
        ArrayList<CommentItem> value = (ArrayList<CommentItem>)addCommentLabel.getValue();
        if (value == null) {
            value = new ArrayList<>();
        }

        value.add(commentItem);

        // The comment is saved through the presenter with the first two arguments null, then shown
        // by setting the extended list back on the control.
        presenter.saveComment(null, null, commentItem);

        addCommentLabel.setValue(value);

        setDataChanged();
    }

    @Override
    public void onSearchStarted() {
        // Starting a search is handled as a finish with no result, which does nothing.
        onSearchFinished(null);
    }

    @Override
    public void onSearchFinished(SearchResult searchResult) {
        if (searchResult != null) {
            try {
                // Turns the planned log found by the search into this milestone log, then redraws
                // the card and saves.
                presenter.saveMilestonelogFromPlanned(searchResult.getSearchSourceId());
                updateMilestone();

                setDataChanged();
            } catch (Exception e) {
                logger.error("Error during onSearchFinished.", e);
            }
        }
    }

    @Override
    public void onSaveButtonMessageDialog() {
        saveToDraft();
    }

    @Override
    public void onBackButtonMessageDialog() {
        // Discard: removes the log, then leaves without asking again.
        presenter.removeMilestoneLog();
        toBack();
    }

    @Override
    public void onConfirmMessageDialog() {

    }
}
