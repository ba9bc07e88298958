package arl.terminal.marinelogger.common.viewModels;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;

import arl.terminal.marinelogger.domain.entities.MilestoneLog;

import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Field view model whose value holds the child milestone logs, keyed by log id in insertion order.
 */
public class ChildMilestoneLogsFiledViewModel extends ArlFieldViewModel<LinkedHashMap<String,MilestoneLog>> implements Parcelable {

    private LinkedHashMap<String,MilestoneLog> value;

    private Resources resources;

    private ChildMilestoneLogsFiledViewModel(
            String key,
            List<String> parentKeys,
            LinkedHashMap<String,MilestoneLog> value,
            ArlFieldType fieldType,
            boolean isEnabled, boolean isMandatory, boolean isSelectOnly, boolean isMoreFeaturesExpanderEnabled, CharSequence label,
            String code, String colour, ArrayList<String> defaultValues, Long order, boolean isFullPlace,
            boolean isOcrVisible, boolean isOcrEnabled, boolean isBarcodeVisible, boolean isBarcodeEnabled,
            CommentParameters commentParameters, Resources resources, List<CommentItem> commentsList) {

        super(key, parentKeys, fieldType, isEnabled, isMandatory, isSelectOnly, isMoreFeaturesExpanderEnabled, label,
                code, colour, defaultValues, order, isFullPlace, isOcrVisible, isOcrEnabled, isBarcodeVisible,
                isBarcodeEnabled, commentParameters, commentsList);

        // A null map becomes an empty one, so add, remove and get work right after building. Only
        // this constructor substitutes; setValue stores whatever it is given, null included.
        this.value = value != null ? value : new LinkedHashMap<String,MilestoneLog>();
        this.resources = resources;
    }

    //CONSTRUCTOR TO PASS PARCELABLE
    public ChildMilestoneLogsFiledViewModel(Parcel in) {
        // Only the base class reads from the parcel; this constructor assigns neither value nor
        // resources.
        super(in);
    }

    /**
     * List of MilestoneLog values
     * @return  Listof MilestoneLogs
     */
    @Override
    public LinkedHashMap<String, MilestoneLog> getValue() {
        return value;
    }

    /**
     * Set List of MilestoneLog values
     */
    @Override
    public void setValue(LinkedHashMap<String, MilestoneLog> data) {
        this.value = data;
    }

    /**
     * List of MilestoneLog values, use to get child logs from the value view and update the view's property
     */
    public void setFieldValueView(FieldValueView fld) {
        // The view's own map is stored, not copied, so later adds and removes here also show in
        // that FieldValueView. If the view holds null, so will this model.
        setValue(fld.getFieldMilestoneChildsViewValue());
    }


    /**
     * Adds a milestoneLog to the  Collection
     * @param milestoneLog    The milestoneLog to add
     * Called when inserting a new value to the container's value LinkedHashMap
     */
    public void addMilestoneLog(MilestoneLog milestoneLog) {
        //add a item to the value LinkedHashMap
        value.put(milestoneLog.getId(), milestoneLog);
    }

    /**
     * Adds a list of milestoneLogs to the  Collection
     * @param milestoneLogs    The milestoneLogs to add
     * Called when inserting new values to the container's value LinkedHashMap
     */
    public void addMilestoneLogs(List<MilestoneLog> milestoneLogs) {
        // A null or empty list does nothing. An id already present gets the new log but keeps its
        // original position, as LinkedHashMap does for re-inserted keys.
        if (milestoneLogs != null && milestoneLogs.size() > 0 ) {
            for(MilestoneLog milestoneLog : milestoneLogs) {
                value.put(milestoneLog.getId(), milestoneLog);
            }
        }
    }

    /**
     * Removes a milestoneLog from the  Collection
     * @param milestoneLogId    The MilestoneLogId to be removed
     */
    public void removeMilestoneLog(String milestoneLogId) {
        // Removing an id that is not present does nothing.
        value.remove(milestoneLogId);
    }

    /**
     * Get a specific milestoneLog from the  Value
     * @param milestoneLogId   The MilestoneLog id to look for
     */
    public MilestoneLog getMilestoneLog(String milestoneLogId) {
        // Returns null when no log has that id.
        return value.get(milestoneLogId);
    }

    /**
     * Creates a new Builder object with the value provided
     * @param arlFieldType the type
     * @param value        the value
     * @return the builder
     */
    public static ChildMilestoneLogsFiledViewModel.Builder getBuilder(ArlFieldType arlFieldType, Object value, Resources resources) {
        // arlFieldType and resources are not used; only the value reaches the builder. The cast is
        // unchecked: a value that is not a LinkedHashMap throws ClassCastException here, and null
        // passes through and becomes an empty map on build.
        return  new ChildMilestoneLogsFiledViewModel.Builder()
                .value((LinkedHashMap<String,MilestoneLog>)value);
    }


    //region Builder

    //region Builder Class

    /**
     * A Builder for the ChildMilestoneLogsFiledViewModel class
     */
    public static class Builder extends ArlFieldViewModel.Builder {
        //region Variables

        private LinkedHashMap<String,MilestoneLog> value;


        //endregion

        //region Setter methods

        /**
         * Sets the value
         * @param value The value to set
         * @return current builder
         */
        public ChildMilestoneLogsFiledViewModel.Builder value(LinkedHashMap<String,MilestoneLog> value) {
            // The map is kept by reference; the built model uses this same instance unless it is
            // null.
            this.value = value;
            return this;
        }
        //endregion

        /**
         * Builds the object
         * @return A new object of type ChildMilestoneLogsFiledViewModel with the values set into the builder
         */
        @Override
        public ChildMilestoneLogsFiledViewModel build() {
            // Arguments must follow the private constructor's order. Resources come from the base
            // builder, not from getBuilder's parameter.
            return  new ChildMilestoneLogsFiledViewModel(
                    getKey(),
                    getParentKeys(),
                    value,
                    getFieldType(),
                    getIsEnabled(),
                    getIsMandatory(),
                    getIsSelectOnly(),
                    getIsMoreFeaturesExpanderEnabled(),
                    getLabel(),
                    getCode(),
                    getColour(),
                    getDefaultValues(),
                    getOrder(),
                    getFullPlace(),
                    getIsOcrVisible(),
                    getIsOcrEnabled(),
                    getIsBarcodeVisible(),
                    getIsBarcodeEnabled(),
                    getCommentParameters(),
                    getResources(),
                    getCommentItems()
            );
        }

//endregion

    }
//endregion



    //PARCELABLE CREATOR AND DESCRIBECONTENTS TO MAKE IT A PARCELABLE CLASS
    public static final Parcelable.Creator<ChildMilestoneLogsFiledViewModel> CREATOR = new Parcelable.Creator<ChildMilestoneLogsFiledViewModel>() {
        @Override
        public ChildMilestoneLogsFiledViewModel createFromParcel(Parcel in) {
            // Android calls this to rebuild the model through the Parcel constructor.
            return new ChildMilestoneLogsFiledViewModel(in);
        }

        @Override
        public ChildMilestoneLogsFiledViewModel[] newArray(int size) {
            return new ChildMilestoneLogsFiledViewModel[size];
        }
    };



    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Gets the Inputtype value. This is intended to be used alongside the InputType control.
     *
     * @return The numeric input class
     */
    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    /**
     * Gets the layout id.
     *
     * @return -1, no layout
     */
    @Override
    public int getLayoutId() {
        return -1;
    }


}
