/*
 * Shows a milestone log's configurable fields in a two-column grid, checks them for errors and
 * warnings, and sends child-milestone cards and container-number OCR to other screens.
 * onCreateView picks a layout from the presenter and the host's activity mode. updateMilestone
 * then builds the FieldsAdapter from the presenter's view models and attaches it to the
 * RecyclerView. Card, comment and OCR events come back through the listener callbacks and
 * onActivityResult and are pushed into that adapter. The adapter and recyclerView fields are
 * assigned only in updateConfigurationFields, so every method that uses them relies on
 * updateMilestone having passed validation first.
 */
package arl.terminal.marinelogger.ui.view.logMilestone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.adapters.FieldsAdapter;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.common.enums.ValidationType;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.ui.view.slectMilestone.SelectLogMilestoneActivity;

import com.zaldalor.shipping.general.ocr.EntityRecognizerEnum;
import com.zaldalor.shipping.general.ocr.OcrActivity;
import com.zaldalor.shipping.general.ocr.OcrControl;
import com.zaldalor.shipping.general.ocr.OcrOptions;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.adapters.ArlCardListListener;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.IArlCard;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;
import com.zaldalor.shipping.ui.controls.models.ArlCheckCardModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MilestoneFieldsFragment extends MilestoneFragment implements ArlCardListListener, ArlCommentListener {

    private static final Logger logger = LoggerFactory.getLogger(MilestoneFieldsFragment.class.getName());

    /**
     * Request codes passed to startActivityForResult. In onActivityResult each is compared against
     * requestCode.
     */
    private static final int REQUEST_CODE_OCR = 777;
    private static final int REQUEST_CODE_NEW_ITEM_CARD = 102;
    private static final int REQUEST_CODE_EDIT_ITEM_CARD = 103;
    /**
     * Compared against resultCode, not requestCode. A child card screen returns it to signal that
     * it sent back a changed MilestoneLog.
     */
    private static final int RESULT_CARD_CHANGED = 101;
    /**
     * Extra keys read from the card result Intent: the serialized MilestoneLog and its list
     * position.
     */
    private static final String EXTRA_CARD_RESULT_VALUE = "CARD_RESULT_VALUE";
    private static final String EXTRA_CARD_RESULT_POSITION = "CARD_RESULT_POSITION";


    /**
     * Built anew on each successful updateMilestone. It owns the field view models keyed by field
     * key, and validation and dirty checks read from it.
     */
    protected FieldsAdapter adapter;
    protected RecyclerView recyclerView;


    /*  -------------------------------------------------------------------  */
    /*  Overrides
    /*  -------------------------------------------------------------------  */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter must exist before isExistPlanned is queried on the next line.
        initPresenter(savedInstanceState);

        boolean isExistPlannedFields = presenter.isExistPlanned();
        // Assumes the host activity is a LogMilestoneActivity.
        ActivityMode mode = ((LogMilestoneActivity)getActivity()).getActivityMode();
        // The search layout is used only when planned fields exist and the screen is opened
        // neither as a milestone child nor for field editing. Every other case gets the plain
        // fields layout.
        if(isExistPlannedFields && mode !=ActivityMode.MILESTONE_CHILD_ACTIVITY_MODE && mode !=ActivityMode.EDIT_MILISTONE_ACTIVITY_MODE_FIELDS)
            fragmentView = inflater.inflate(R.layout.fragment_confirm_milestone_log_fields_with_search, container, false);
        else
            fragmentView = inflater.inflate(R.layout.fragment_confirm_milestone_log_fields, container, false);

        // Runs only after fragmentView has been assigned by one of the inflates above.
        initialize(savedInstanceState);


        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view is attached before resume so that presenter callbacks during resume reach this
        // fragment.
        presenter.attachView(this);

        presenter.resume();

        // The adapter is redrawn only when the presenter reports that the child milestone list
        // changed, for example after returning from a child log screen.
        if(presenter.refreshChildMilestoneListFields())
            adapter.setDataChanged();

    }   // End: onResume

    @Override
    public void startAnimation() {

        adapter.startAnimationSlideIn();

    }   // End: startAnimation

    @Override
    public void toBack() {

        // The slide-out animation is started before the base class handles back navigation.
        adapter.startAnimationSlideOut();

        super.toBack();

    }   // End: toBack

    @Override
    public boolean updateMilestone()
    {
        // If base validation fails, the field grid and OCR control are left untouched.
        boolean isValid = super.updateMilestone();

        if(!isValid) {
            return false;
        }

        updateConfigurationFields();

        // The OCR control is set up only when the presenter says it should be visible.
        if(presenter.isVisibleOCR())
            initializeContainerOCR();

        return true;
    }

    private void updateConfigurationFields(){

        List<ArlFieldViewModel> arlFieldViewModels = presenter.getConfigurators();

        // Any previous adapter is replaced. The cast holds because createMapArlListValues always
        // returns a LinkedHashMap.
        adapter = new
                FieldsAdapter((LinkedHashMap<String, ArlFieldViewModel>) createMapArlListValues(arlFieldViewModels),
                getFragmentManager(), is24Hour, presenter, this,
                getResources(), getContext());

        // Comments entered in a field go through saveComment, which stores them through the base
        // class and then adds them to the adapter.
        adapter.setCommentListener( (comment)-> saveComment(comment));

        // The span lookup indexes this list by adapter position, so it must stay in the same order
        // and length as the adapter's items.
        List<ConfigurationField> configurationFields = presenter.getConfigurationFieldsForCluster();

        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.configuration_fields_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // List, semicolon-separated and text-area fields take both columns. Every other
                // type takes one. For example, two plain fields share a row, and a TEXT_AREA after
                // them sits alone on the next row.
                switch (configurationFields.get(position).getValueType()){
                    case CHILD_MILESTONE_LIST:
                        return 2;
                    case SEMI_COLON_SEPARATED_STRING:
                        return 2;
                    case TEXT_AREA:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

    }   // End: updateConfigurationFields

    /**
     * Keys each view model by getKey in list order. A null or empty list gives an empty map. With
     * a duplicate key, the later model replaces the earlier value but keeps the earlier insertion
     * position.
     */
    public Map<String, ArlFieldViewModel> createMapArlListValues(List<ArlFieldViewModel> arlFieldViewModels){
        Map<String, ArlFieldViewModel> hashmapViewModels = new LinkedHashMap<String, ArlFieldViewModel>();
        if(arlFieldViewModels != null && arlFieldViewModels.size() > 0){
            for(ArlFieldViewModel value : arlFieldViewModels){hashmapViewModels.put(value.getKey(), value);
            }
        }
        return hashmapViewModels;
    }

    @Override
    protected boolean validate(){

        // Base validation runs first. The adapter's fields are checked only if it passes.
        boolean isValid = super.validate();

        if(!isValid)
            return false;

        return validateAdditionalFields();
    }

    /**
     * Walks fields in the adapter's map order. The first field with any error shows a single
     * window and stops the walk. Warnings are collected across all fields, and any warning blocks
     * the save with one combined window.
     */
    private boolean validateAdditionalFields(){

        Map<String, ValidationType> warnings= new HashMap<>();
        Map<String,ValidationType> validationResult;

        Map<String,ArlFieldViewModel> hashmapFieldViewModel = adapter.getFieldConfigurationViewModelList();

        for (Map.Entry<String,ArlFieldViewModel> entry : hashmapFieldViewModel.entrySet())
        {
            validationResult = validationService.validateErrors(entry.getValue());

            // Only the first non-NoError entry of a field is reported.
            for (Map.Entry<String,ValidationType> validateEntry : validationResult.entrySet()){
                if(validateEntry.getValue()!=ValidationType.NoError){
                    showValidationWindow(validateEntry.getKey(),validateEntry.getValue());
                    return false;
                }

            }

            // The accumulated map is handed in and replaced by the returned one. That returned map
            // may be null, which is why it is null-checked below.
            warnings = validationService.validateWarnings(entry.getValue(),warnings);
        }

        if(warnings!=null && !warnings.isEmpty()){
            showValidationWindow(warnings);
            return false;

        }
        return true;
    }

    private void updateField(ArlFieldType fieldType, CharSequence text){

        // Posted to the RecyclerView's message queue, so the adapter update runs on the UI thread
        // after the current callback returns.
        recyclerView.post(() -> adapter.updateArlField(text, fieldType));
    }

    @Override
    protected boolean isDataChanged() {
        // The screen counts as changed if either the adapter's fields or this fragment's own flag
        // were changed.
        return adapter.isDataChanged() || dataChanged;
    }


    /*  -------------------------------------------------------------------  */
    /*  Container Number
    /*  -------------------------------------------------------------------  */
    protected void initializeContainerOCR()
    {
        // getArlOcrControl also makes the control visible, whether or not OCR ends up enabled.
        OcrControl ocrControl = getArlOcrControl();
        // The container-number recognizer is set only when the presenter reports a container
        // number field.
        if (presenter.isContainerNumberExists())
            ocrControl.setEntityRecognizer(EntityRecognizerEnum.ContainerNumber);

        // The settings flag decides between a working OCR button and a disabled one that explains
        // the limited functionality.
        if (presenter.getSettings().getAllowContainerOCR())
            enableContainerOCR(ocrControl);
        else
            disableContainerOCR(ocrControl);
    }

    private void disableContainerOCR(OcrControl ocrControl)
    {
        ocrControl.setEnabled(false);
        // The control is disabled but still gets a click listener, which shows the limited
        // functionality message.
        ocrControl.setOnClickListener(v ->  showLimitedFunctionalityMessage() );
    }

    private void enableContainerOCR(OcrControl ocrControl)
    {
        ocrControl.setEnabled(true);
        ocrControl.setOnClickListener(this::onOcrControlClick);
    }

    private OcrControl getArlOcrControl(){
        OcrControl ocrControl = (OcrControl)fragmentView.findViewById(R.id.ocr_control);
        ocrControl.setVisibility( View.VISIBLE );

        return ocrControl;

    }

    public void onOcrControlClick(View view) {
        Intent intent = new Intent(getActivity(), OcrActivity.class);
        intent.putExtra(OcrOptions.OCR_OPTIONS_RECOGNIZER_TYPE, EntityRecognizerEnum.ContainerNumber);

        // OCR starts only if some activity resolves the Intent. Otherwise the click does nothing.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivityForResult(intent, REQUEST_CODE_OCR);

    }

    @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MilestoneLog milestoneLog=null;
        int position=0;

        // Card results are recognized by result code alone. The request code then tells an edit
        // from an add. If the extra is missing, position defaults to 0.
        if (resultCode == RESULT_CARD_CHANGED) {
            milestoneLog = (MilestoneLog) data.getExtras().getSerializable(EXTRA_CARD_RESULT_VALUE);
            position = data.getIntExtra(EXTRA_CARD_RESULT_POSITION,0);
            if(requestCode == REQUEST_CODE_EDIT_ITEM_CARD){
                updateCardList(position,milestoneLog);
            }
            else if(requestCode == REQUEST_CODE_NEW_ITEM_CARD){
                addCardList(position,milestoneLog);

            }

        }
        else if (requestCode == REQUEST_CODE_OCR && resultCode == Activity.RESULT_OK) {

            // Only the first recognized string is written into the container number field. An
            // empty list changes nothing.
            ArrayList<String> resultsList = data.getStringArrayListExtra(OcrOptions.OCR_RESULTS_RECOGNIZED_TEXT);

            if (resultsList.size() > 0)
                updateField(ArlFieldType.arlContainerNumberField, resultsList.get(0));

        }


    }

    @Override
    public void saveComment(CommentItem item) {
        super.saveComment(item);

        // The adapter is updated only after the base class has saved the comment.
        adapter.onAddComment(item);

    }


    @Override
    public void onCardListClickItem(EventArguments eventArguments) {

        Object value = eventArguments.getValue();
        // A click with no value is ignored and does not mark the screen as changed.
        if (value == null)
            return;

        setDataChanged();

        // The card's key is a milestone log id, so the existing child log is opened for editing.
        IArlCard detailed = (IArlCard)value;

        navigateToChildMilestonesScreen(detailed.getKey());
    }

    @Override
    public void onCardListClickAdd(EventArguments eventArguments){
        // Looks up child milestones of the current cluster and milestone. Exactly one opens a new
        // child log directly. Zero or several open the selection screen instead.
        List<Milestone> childMilestones=presenter.getChildMilestones(presenter.getClusterId(), presenter.getMilestone().getId());

        setDataChanged();

        if(childMilestones.size()==1){
            navigateToChildMilestonesScreen(childMilestones.get(0));
            return;
        }
        navigateToSelectChildMilestonesScreen();

    }

    @Override
    public void onCardListClickRemove(EventArguments eventArguments) {

        Object value = eventArguments.getValue();
        if (value == null)
            return;

        setDataChanged();

        IArlCard detailed = (IArlCard)value;

        removeCardList(eventArguments.getPosition(),detailed.getKey());

    }

    @Override
    public void onCardListValueChanged(EventArguments eventArguments) {

        // Handle this event for checkbox card lists only
        if (eventArguments.getFieldType() != ArlFieldType.arlCheckBoxCardList)
            return;

        // A null value leaves the card list unchanged.
        Object value = eventArguments.getValue();
        if (value == null)
            return;

        adapter.updateCheckBoxItemInCardList(eventArguments.getPosition(), (ArlCheckCardModel) value);

    }

    private void navigateToSelectChildMilestonesScreen(){

        Intent intent = new Intent(getActivity(), SelectLogMilestoneActivity.class);
        // NO_HISTORY keeps the selection screen out of the back stack once it is left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(getResources().getString(R.string.milestone_log__parent_id_extra), presenter.getMilestoneLogId());
        intent.putExtra(getResources().getString(R.string.milestone_parent_id_extra), presenter.getMilestone().getId());
        intent.putExtra(getResources().getString(R.string.milestone_cluster_id_extra), presenter.getClusterId());
        // The selection screen receives CHILD_ACTIVITY_MODE, while the log screens below receive
        // MILESTONE_CHILD_ACTIVITY_MODE, which makes onCreateView use the plain layout.
        intent.putExtra(getResources().getString(R.string.milestone_activity_mode_extra), ActivityMode.CHILD_ACTIVITY_MODE.getValue());
        startActivity(intent);

    }
    /**
     * Opens a new child log for the given milestone under the current parent log and cluster.
     */
    private void navigateToChildMilestonesScreen(Milestone milestone){
        Intent intent = new Intent(getActivity(), LogMilestoneActivity.class);
        intent.putExtra(getResources().getString(R.string.milestone_log__parent_id_extra), presenter.getMilestoneLogId());
        intent.putExtra(getResources().getString(R.string.milestone_id_extra), milestone.getId());
        intent.putExtra(getResources().getString(R.string.milestone_cluster_id_extra), presenter.getClusterId());
        intent.putExtra(getResources().getString(R.string.milestone_activity_mode_extra), ActivityMode.MILESTONE_CHILD_ACTIVITY_MODE.getValue());
        startActivity(intent);
    }

    /**
     * Opens an existing child log by its id instead of by milestone id.
     */
    private void navigateToChildMilestonesScreen(String milestoneLogId){

        Intent intent = new Intent(getActivity(), LogMilestoneActivity.class);
        intent.putExtra(getResources().getString(R.string.milestone_log_id_extra), milestoneLogId);
        intent.putExtra(getResources().getString(R.string.milestone_log__parent_id_extra), presenter.getMilestoneLogId());
        intent.putExtra(getResources().getString(R.string.milestone_cluster_id_extra), presenter.getClusterId());
        intent.putExtra(getResources().getString(R.string.milestone_activity_mode_extra), ActivityMode.MILESTONE_CHILD_ACTIVITY_MODE.getValue());
        startActivity(intent);

    }

    private void updateCardList(int position,MilestoneLog milestoneLog){

        // A missing MilestoneLog in the result leaves the card list unchanged, and so does the
        // same check in addCardList.
        if (milestoneLog == null)
            return;

        adapter.updateItemInCardList(position, milestoneLog );

    }

    private void addCardList(int position,MilestoneLog milestoneLog){

        if (milestoneLog == null)
            return;

        adapter.addItemInCardList(position, milestoneLog );

    }

    private void removeCardList(int position,String id){

       // The card is removed from the adapter first. The presenter then removes the matching
       // milestone log by the same id.
       adapter.removeItemInCardList(position, id);

        presenter.removeMilestoneLog(id);

    }

}   // End: MilestoneFieldsFragment
