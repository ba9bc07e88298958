/*
 * Shows an ordered map of field view models as a RecyclerView list with one row per field, picking
 * a row layout from each field's type. A tap or long tap opens an input suited to that type, such
 * as a value picker, date or time picker, slot dialog, speed dial or typed text dialog. Each
 * dialog gets the row position as a string tag and this adapter as listener, so results come back
 * through the onValueEntered(String, ...) overloads. Those overloads parse the tag back to a row,
 * normalize date values to UTC, store the value on the view model and rebind all rows. Card-list
 * rows instead forward add, remove, click and change events, with row position and field type, to
 * cardListListener. Comments are attached to nested view models found by walking a path of parent
 * keys.
 */
package com.zaldalor.shipping.ui.controls.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldalor.shipping.general.ocr.EntityRecognizerEnum;
import com.zaldalor.shipping.general.tools.domain.Slot;
import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.ArlSpeedDialBuilder;
import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;
import com.zaldalor.shipping.ui.controls.SpeedDialType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.arlField.ArlDateTimeField;
import com.zaldalor.shipping.ui.controls.arlField.ArlField;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.ArlCardList;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.configurationFiled.ArlCardListField;
import com.zaldalor.shipping.ui.controls.arlViewModels.ArlItemViewModel;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlTextFieldViewModel;
import com.zaldalor.shipping.ui.controls.dialogs.ArlDatePickerDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.ArlDateTimePickerDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.ArlSlotInputDialog;
import com.zaldalor.shipping.ui.controls.dialogs.ArlSlotInputDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.ArlTimePickerDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.IOnValueEnteredListener;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.ArlBooleanInputDialog;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.ArlDateTimeInputDialog;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.ArlDoubleInputDialog;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.ArlInputDialog;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.ArlInputDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.inputDialog.ArlLongInputDialog;
import com.zaldalor.shipping.ui.controls.dialogs.valuePicker.ArlValuePickerDialog;
import com.zaldalor.shipping.ui.controls.dialogs.valuePicker.ArlValuePickerDialogBuilder;
import com.zaldalor.shipping.ui.controls.dialogs.valuePicker.ValuePickerType;
import com.zaldalor.shipping.ui.controls.interfaces.ArlCardListListner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ArlFieldsAdapter
        extends ArlBaseRecyclerViewAdapter<ArlFieldViewModel>
        implements
            ArlInputDialog.OnValueEnteredListener,
            ArlLongInputDialog.OnValueEnteredListener,
            ArlDoubleInputDialog.OnValueEnteredListener,
            ArlBooleanInputDialog.OnValueEnteredListener,
            ArlDateTimeInputDialog.OnValueEnteredListener,
            ArlSlotInputDialog.OnValueEnteredListener,
            IOnValueEnteredListener,
            ArlValuePickerDialog.OnValueEnteredListener {



	/**
	 * Receives card-list events from the forwarding methods near the end of the class. It must be
	 * set before any card-list row raises an event, because those methods call it without a null
	 * check.
	 */
	protected ArlCardListListener cardListListener;

    /**
     * The map's insertion order is the display order, because bindItemViewHolder turns the map's
     * values into a list and indexes it by adapter position.
     */
    public ArlFieldsAdapter(Context context, LinkedHashMap<String, ArlFieldViewModel> values) {
        super(context, values);
    }

	public void setCardListListener(ArlCardListListener cardListListener) {
		this.cardListListener = cardListListener;
	}

	/**
	 * Stores the inherited listener that showTextualInput later passes to every input dialog
	 * through useComment.
	 */
	@Override
	public void setCommentListener(ArlCommentListener commentListener) {
		this.commentListener = commentListener;
	}

	/**
	 * Text results arrive here, including float fields, which are edited in a plain text dialog
	 * and so come back as a String. entranceTag is the position string that showTextualInput set
	 * as meta info.
	 */
	@Override
    public void onValueEntered(String entranceTag, String value) {
        onValueEntered(getFieldViewModel(entranceTag), value);
    }

    @Override
    public void onValueEntered(String entranceTag, Long value) {
        onValueEntered(getFieldViewModel(entranceTag), value);
    }

    @Override
    public void onValueEntered(String entranceTag, Double value) {
        onValueEntered(getFieldViewModel(entranceTag), value);
    }

    @Override
    public void onValueEntered(String entranceTag, Boolean value) {
        onValueEntered(getFieldViewModel(entranceTag), value);
    }

    /**
     * Date fields keep only the calendar day at midnight UTC. Every other type keeps hour and
     * minute but drops seconds and milliseconds. The fields are copied, not converted, so a local
     * 14:37:52 is stored as 14:37:00 in UTC with the same wall-clock digits. A null value is
     * stored as null.
     */
    @Override
    public void onValueEntered(String entranceTag, DateTime value) {
        ArlFieldViewModel fieldViewModel  = getFieldViewModel(entranceTag);
        if (value != null){
            switch (fieldViewModel.getFieldType()){
                case arlDateField:
                    // A date field that gets a time of 14:37 is stored as 00:00 UTC on that same
                    // day.
                    onValueEntered(getFieldViewModel(entranceTag), new DateTime(value.getYear(),value.getMonthOfYear(),value.getDayOfMonth(),0,0,0,0, DateTimeZone.UTC));
                    return;
                default: break;
            }
        }
        onValueEntered(fieldViewModel, value == null ? null : new DateTime(value.getYear(),value.getMonthOfYear(),value.getDayOfMonth(),value.getHourOfDay(),value.getMinuteOfHour(),0,DateTimeZone.UTC));
    }

    @Override
    public void onValueEntered(String entranceTag, Slot slot) {
        onValueEntered(getFieldViewModel(entranceTag), slot);
    }

    /**
     * Takes value picker results. The meaning of each argument follows the order set in
     * showValuePickerInput, where a month-year picker puts the month first and the year second.
     * Field types not listed here leave the stored value unchanged.
     */
    @Override
    public void onValueEntered(String entranceTag, Integer firstValue, Integer secondValue, Integer thirdValue) {
        ArlFieldViewModel fieldViewModel = getFieldViewModel(entranceTag);
        switch (fieldViewModel.getFieldType()){
            case arlYearField:
                // A year of 1999 becomes the first of January 1999 at midnight UTC, so only the
                // year carries meaning.
                onValueEntered(fieldViewModel, new DateTime(firstValue,1,1,0,0,0,0, DateTimeZone.UTC));
                break;
            case arlMonthYearField:
                // firstValue is the month and secondValue the year, so picking month 7 and year
                // 2010 stores the first of July 2010 at midnight UTC.
                onValueEntered(fieldViewModel, new DateTime(secondValue,firstValue,1,0,0,0,0, DateTimeZone.UTC));
                break;
            case arlHourField:
                // The hour is put on a placeholder date in year 1. Only getHourOfDay is read back,
                // in showValuePickerInput.
                onValueEntered(fieldViewModel, new DateTime(1,1,1,firstValue,0,0,0, DateTimeZone.UTC));
                break;
        }
    }

    @Override
    public void onValueEntered(String entranceTag, int hourOfDay, int minute) {
        // Time picker results are also kept on a placeholder date in year 1. showTimePickerDialog
        // reads back only hour and minute.
        onValueEntered(getFieldViewModel(entranceTag), new DateTime(1,1,1,hourOfDay,minute,0,0, DateTimeZone.UTC));
    }

	/**
	 * Uses only the parent keys of the comment's first field to find where the comment belongs. It
	 * quietly does nothing when the comment, its fields or that key path is null or empty.
	 */
	public void onAddComment(CommentItem comment) {
		if (comment == null || comment.getFields() == null || comment.getFields().size() <= 0) return;

		List<String> parentKeys = comment.getFields().get(0).getParentKeys();

		if (parentKeys == null || parentKeys.size() == 0) return;

		ArlItemViewModel parent = searchViewModelByParentKeys(parentKeys);

		parent.addCommentItem(comment);

		// Rebinds every row so that the item holding the new comment redraws.
		notifyDataSetChanged();
	}

	/**
	 * The first key looks up a top-level item in this adapter, and the remaining keys go down
	 * through nested maps. The list is copied because searchChildViewModel removes keys as it
	 * goes, and the caller's list must stay intact.
	 */
	protected ArlItemViewModel searchViewModelByParentKeys(List<String> parentKeys){
		List<String> parentKeysCopy = new ArrayList<>(parentKeys);
		String currentKey = parentKeysCopy.get(0);
		ArlItemViewModel parent = getValueByKey(currentKey);
		parentKeysCopy.remove(0);
		return searchChildViewModel(parent, parentKeysCopy);
	}

	/**
	 * Recursive walk. It consumes one key per level and stops either when no keys remain or when
	 * the current item's value is a null or empty map. In that second case it returns the current
	 * item, so a path can end at a shallower item than the keys name. For keys [B, C] it gets B
	 * from the current item's map, then C from B's map.
	 */
	private ArlItemViewModel searchChildViewModel(ArlItemViewModel currentValue, List<String> parentKeys){
		if (parentKeys == null || parentKeys.size() == 0 ) return currentValue;
		Map<String, ArlItemViewModel> nestedModels = (Map<String, ArlItemViewModel>) currentValue.getValue();
		if (nestedModels == null || nestedModels.size() == 0) return currentValue;

		String currentKey = parentKeys.get(0);
		ArlItemViewModel parent = nestedModels.get(currentKey);
		parentKeys.remove(0);
		return searchChildViewModel(parent, parentKeys);
	}

    /**
     * Called by the speed dial with the position string that showSpeedDial passed as metaInfo.
     */
    protected void onSpeedDialSelected(String metaInfo, Object selected) {

        if (metaInfo == null) throw new IllegalArgumentException("Speed dial was incorrectly initialized");

        // Its result is unused, but the call throws NumberFormatException for a non-numeric tag
        // before any view model is touched.
        Integer.parseInt(metaInfo);

        ArlFieldViewModel fieldViewModel = getFieldViewModel(metaInfo);
        // For prefix types, the chosen entry becomes the starting text of a text dialog rather
        // than the final value.
        if (fieldViewModel.getFieldType().isPrefixSpeedDialField())
        {
            onPrefixSpeedDialSelected(fieldViewModel, Integer.parseInt(metaInfo), selected);
            return;
        }
        switch (fieldViewModel.getFieldType()){
            case arlTextAreaField:
                CharSequence currentValue = ((ArlTextFieldViewModel) fieldViewModel).getValue();
                // Text areas append the choice rather than replace the text. A current value of
                // "abc" plus a choice of "def" gives "abc def". A null current value gives just
                // "def".
                selected = String.format("%s%s", currentValue == null ? "" : currentValue + " ", selected);
                break;
        }
        onValueEntered(fieldViewModel, selected);
    }

    /**
     * Opens an editable text dialog with an empty label and no ArlField. The selected entry is its
     * initial value.
     */
    protected void onPrefixSpeedDialSelected(ArlFieldViewModel fieldViewModel, int position, Object selected) {

        showTextualInput(fieldViewModel, position,"", selected, false, null);
    }

    /**
     * Every entered value ends here. notifyDataSetChanged rebinds all rows, so each ArlField gets
     * its value again from its view model.
     */
    protected void onValueEntered(ArlFieldViewModel fieldViewModel, Object value) {

        fieldViewModel.setValue(value);

        notifyDataSetChanged();
    }

    /**
     * Turns a dialog tag back into a row. A tag that is not a decimal integer throws
     * NumberFormatException.
     */
    protected ArlFieldViewModel getFieldViewModel(String position) {

        return getFieldViewModel(Integer.valueOf(position));
    }

    protected ArlFieldViewModel getFieldViewModel(int position) {
        return getValue(position);
    }

    /**
     * Uses the holder's current adapter position, not the position it had when bound.
     */
    protected ArlFieldViewModel getFieldViewModel(RecyclerView.ViewHolder viewHolder) {
        return getValue(viewHolder.getAdapterPosition());
    }

    /**
     * The view type is the field type's integer value. getLayoutId turns it back with
     * ArlFieldType.valueOf, so the two must round-trip.
     */
    @Override
    public int getItemViewType(int position) {
        ArlFieldType templateTypeEnum = getFieldViewModel(position).getFieldType();
        return templateTypeEnum.getValue();
    }

    /**
     * Several field types share a layout, for example the long and unsigned long fields, or the
     * four configuration-card list types. Any type not listed gets -1.
     */
    @Override
    protected int getLayoutId(int viewType) {
        ArlFieldType templateTypeEnum = ArlFieldType.valueOf(viewType);
        int resourceId;
        switch (templateTypeEnum) {
            case arlDateField:
                resourceId = R.layout.arl_field_control_date_item;
                break;
            case arlYearField:
                resourceId = R.layout.arl_field_control_year_item;
                break;
            case arlMonthYearField:
                resourceId = R.layout.arl_field_control_year_month_item;
                break;
            case arlHourField:
            case arlTimeField:
                resourceId = R.layout.arl_field_control_time_item;
                break;
            case arlTextAreaField:
                resourceId = R.layout.arl_field_control_text_area_item;
                break;
            case arlTextField:
            case arlTextAlphanumericField:
            case arlTextNumbersOnlyField:
                resourceId = R.layout.arl_field_control_text_item;
                break;
            case arlContainerNumberField:
                resourceId = R.layout.arl_field_control_container_number_item;
                break;
            case arlLongField:
            case arlUnsignedLongField:
                resourceId = R.layout.arl_field_control_long_item;
                break;
            case arlFloatField:
                resourceId = R.layout.arl_field_control_float_item;
                break;
            case arlDoubleField:
                resourceId = R.layout.arl_field_control_double_item;
                break;
            case arlBooleanField:
                resourceId = R.layout.arl_field_control_boolean_item;
                break;
            case arlChekListField:
                resourceId = R.layout.arl_field_control_check_list_item;
                break;
            case arlCardList:
                resourceId = R.layout.arl_field_control_card_list_item;
                break;
			case arlCheckBoxCard:
				resourceId = R.layout.arl_card_control_check_box_item;
				break;
            case arlSlotField:
                resourceId = R.layout.arl_field_control_slot_item;
                break;
            case arlDateTimeField:
                resourceId = R.layout.arl_field_control_date_time_item;
                break;
            case arlConfigurationFieldsList:
                resourceId = R.layout.arl_field_control_configuration_fields_list_item;
                break;
            case arlImageCardList:
            case arlChildList:
            case arlCheckBoxCardList:
            case arlConfigurationCardList:
                resourceId = R.layout.arl_field_control_configuration_card_list_item;
                break;
            default:
                resourceId = -1;
                break;
        }

        return resourceId;
    }

    /**
     * Inflated without attaching to the parent, as RecyclerView needs. ViewHolder then looks up
     * R.id.arl_field, so every layout named in getLayoutId must contain a view with that id.
     */
    @Override
    protected ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(ArlBaseRecyclerViewAdapter.ViewHolder baseHolder, int position) {

        // The map's values are copied into a list on every bind, so a row's position is its index
        // in insertion order.
        ArrayList<ArlFieldViewModel> fields = new ArrayList<>(values.values());

        final ArlFieldViewModel field = fields.get(position);
        if(field != null) {
            // Records the key of the field this holder now shows.
            baseHolder.key = field.getKey();
            ViewHolder holder = (ViewHolder)baseHolder;

            holder.arlField.setLabel(field.getLabel());
            holder.arlField.setEnabled(field.getEnabled());
            holder.arlField.setMandatory(field.getMandatory());

            // Reports each change of the row's value through onFieldValueChanged, which decides
            // whether the data counts as changed.
            holder.arlField.setOnValueChangedListener((e) -> onFieldValueChanged(e.getCurrent(), e.getPrevious(), e.getView()));

            // типы списков карточек сравниваются по значению ArlFieldType
            switch (field.getFieldType()) {
                // Card-list rows get a listener tied to this holder instead of click handlers.
                // They differ only in whether adding and removing cards is allowed; the
                // configuration card list does not set it here.
                case arlChekListField:
                    ((ArlCardListField)holder.arlField).setCardListListener(initCardListener(holder));
                    ((ArlCardList)holder.arlField).setDenyAddAndRemove();
                    break;
                case arlImageCardList:
                case arlChildList:
                    ((ArlCardList)holder.arlField).setCardListListener(initCardListener(holder));
                    ((ArlCardList)holder.arlField).setAllowAddAndRemove();
                    break;
                case arlCheckBoxCardList:
                    ((ArlCardList)holder.arlField).setCardListListener(initCardListener(holder));
                    ((ArlCardList)holder.arlField).setDenyAddAndRemove();
                    break;
                case arlConfigurationCardList:
                    ((ArlCardListField)holder.arlField).setCardListListener(initCardListener(holder));
                    break;
                default:
                    // Every other type, including arlCardList, gets click and long-click handlers.
                    // These capture the field and its position from the time of binding.
                    holder.arlField.setOnClickListener((e) -> onFieldClick((ArlField) e, field, position, field.getMoreFeaturesExpanderEnabled()));
                    holder.arlField.setOnLongClickListener((v) -> onFieldLongClick((ArlField) v, position, field.getLabel(), field));
                    break;
            }
            // A non-empty colour string is parsed with Color.parseColor, which throws
            // IllegalArgumentException if it cannot read the string. A null or empty string falls
            // back to the green resource.
            if (field.getColour() != null && !field.getColour().isEmpty()) {
                holder.arlField.setBackgroundColor(Color.parseColor(field.getColour()));
            } else {
                holder.arlField.setBackgroundColorResource(R.color.arl_green);
            }

            holder.arlField.setValue(field.getValue());
        }
    }

    /**
     * Marks the data as changed only when both old and new values are non-null and not equal.
     * Filling a field from null does not count. A map value counts only if the old map had
     * entries, so a change from an empty map to a map with one entry leaves dataChanged as it was.
     */
    protected void onFieldValueChanged(Object newValue, Object oldValue, View view) {
        if (oldValue != null && newValue != null && !newValue.equals(oldValue)){
			if (LinkedHashMap.class.isAssignableFrom(oldValue.getClass())){
				if (((LinkedHashMap) oldValue).size() > 0) dataChanged = true;
			}
			else {
				dataChanged = true;
			}
		}
    }

    /**
     * Year, month-year and hour fields use value pickers. Date, time, date-time and slot fields
     * open their own dialogs. Card-list types do nothing on a tap. Every other type opens a text
     * dialog or a speed dial.
     */
    protected void onFieldClick(ArlField field, ArlFieldViewModel fieldViewModel, int position, boolean isMoreFeaturesExpanderEnabled) {

        Object value = field.getValue();
        // типы полей сравниваются по значению ArlFieldType
        switch (fieldViewModel.getFieldType()) {
            case arlYearField:
            case arlMonthYearField:
            case arlHourField:
                showValuePickerInput(fieldViewModel.getFieldType(), position, value, field);
                break;
            case arlDateField:
                showDatePickerDialog(position, value);
                break;
            case arlTimeField:
                showTimePickerDialog(position, value);
                break;
            case arlDateTimeField:
                showDateTimePickerDialog(position, value);
                break;
            case arlSlotField:
                showSlotInput(position, value);
                break;
            case arlChekListField:
            case arlCardList:
            case arlImageCardList:
            case arlCheckBoxCardList:
				break;
			default:
                ArrayList<String> defaultValues = fieldViewModel.getDefaultValues();
                // A text dialog opens only when there are no default values and the field is not
                // select-only. Otherwise the speed dial is used, which shows nothing if the
                // defaults are empty, so a select-only field without defaults opens no input at
                // all.
                if ((defaultValues == null || defaultValues.isEmpty()) && !fieldViewModel.getSelectOnly())
                {
                    showTextualInput(fieldViewModel, position, field.getLabel(), value, false, field);
                }
                else
                {
                    showSpeedDial(fieldViewModel.getFieldType(), defaultValues, position, isMoreFeaturesExpanderEnabled);
                }
                break;
        }
    }

    /**
     * A long tap goes to the typed text dialog for every type except slots. Boolean fields are
     * always editable here, while other types become read-only when the field is select-only.
     * Returning true consumes the long tap.
     */
    protected boolean onFieldLongClick(ArlField field, int position, CharSequence label, ArlFieldViewModel fieldViewModel) {

        Object value = field.getValue();

        switch (fieldViewModel.getFieldType()) {
            case arlBooleanField:
                showTextualInput(fieldViewModel, position, label, value, false, field);
                break;
            case arlSlotField:
                showSlotInput(position,value);
                break;
            default:
                showTextualInput(fieldViewModel, position, label, value, fieldViewModel.getSelectOnly(), field);
                break;
        }

        return true;
    }

    protected void showTextualInput(ArlFieldViewModel fieldViewModel, int position, CharSequence label, Object value, boolean isReadOnly, ArlField field){

        String stringValue = value == null ? null : value.toString();

        // The row position becomes the dialog's meta info and returns as entranceTag to the
        // matching onValueEntered overload.
        String header = String.valueOf(position);
        OcrParameters ocrParameters = getOcrParameters(fieldViewModel);
        BarcodeParameters barcodeParameters = getBarcodeParameters(fieldViewModel);
        CommentParameters commentParameters = getCommentParameters(fieldViewModel);

        ArlInputDialogBuilder builder = new ArlInputDialogBuilder(getFragmentManager());
        switch (fieldViewModel.getFieldType()) {
            case arlDateField:
            case arlYearField:
            case arlMonthYearField:
            case arlHourField:
            case arlDateTimeField:
            case arlTimeField:
                // All date-like types share one dialog. Its format is read from the field, which
                // must be an ArlDateTimeField. The value must be a DateTime or null.
                builder.dateTimeInputDialogBuilder((DateTime)value, label, this)
                        .setMetaInfo(header)
                        .setFormat(((ArlDateTimeField)field).getFormat())
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
                        .useComment(commentParameters, commentListener)
                        .show();
                return;
            case arlTextAreaField:
                builder.textualInputDialogBuilder(stringValue, label, this)
                        .setMetaInfo(header)
                        .setReadOnly(isReadOnly)
                        .setTextArea()
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
						.useComment(commentParameters, commentListener)
                        .show();
                return;
            case arlTextAlphanumericField:
                builder.textualInputDialogBuilder(stringValue, label, this)
                        .setMetaInfo(header)
                        .setReadOnly(isReadOnly)
                        .useInputLettersOrDigitsOnly(true)
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
						.useComment(commentParameters, commentListener)
                        .show();
                return;
            case arlTextNumbersOnlyField:
                builder.textualInputDialogBuilder(stringValue, label, this)
                        .setMetaInfo(header)
                        .setReadOnly(isReadOnly)
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
						.useComment(commentParameters, commentListener)
                        .show();
                return;
            // Container numbers accept letters or digits only, up to 11 characters.
            case arlContainerNumberField:
                builder.textualInputDialogBuilder(stringValue, label, this)
                        .setMetaInfo(header)
                        .useInputLettersOrDigitsOnly(true)
                        .setMaxLength(11)
                        .setReadOnly(isReadOnly)
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
						.useComment(commentParameters, commentListener)
                        .show();
                return;
            case arlLongField:
                // The value must be a Long or null for this cast. The same goes for Double and
                // Boolean in the branches below.
                builder.longInputDialogBuilder((Long)value, label, this)
                        .setMetaInfo(header)
                        .setReadOnly(isReadOnly)
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
						.useComment(commentParameters, commentListener)
                        .show();
                return;
            case arlUnsignedLongField:
                builder.longInputDialogBuilder((Long)value, label, this)
                        .setMetaInfo(header)
                        .setReadOnly(isReadOnly)
                        .setUnsigned()
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
						.useComment(commentParameters, commentListener)
                        .show();
                return;
            // Floats use a text dialog with a signed decimal keyboard and at most 9 characters.
            // The result comes back as a String, not a number.
            case arlFloatField:
                builder.textualInputDialogBuilder(stringValue, label, this)
                        .setMetaInfo(header)
                        .setReadOnly(isReadOnly)
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setMaxLength(9)
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
						.useComment(commentParameters, commentListener)
                        .show();
                return;
            case arlDoubleField:
                builder.doubleInputDialogBuilder((Double)value, label, this)
                        .setMetaInfo(header)
                        .setReadOnly(isReadOnly)
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
						.useComment(commentParameters, commentListener)
                        .show();
                return;
            case arlBooleanField:
                builder.booleanInputDialogBuilder((Boolean)value, label, this)
                        .setMetaInfo(header)
                        .setReadOnly(isReadOnly)
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
						.useComment(commentParameters, commentListener)
                        .show();
                return;
            default:
                builder.textualInputDialogBuilder(stringValue, label, this)
                        .setMetaInfo(header)
                        .setReadOnly(isReadOnly)
                        .useOCR(ocrParameters)
                        .useBarcode(barcodeParameters)
						.useComment(commentParameters, commentListener)
                        .show();
                return;
        }
    }

    /**
     * Only container number fields get the container-number recognizer and keep the base trim
     * setting. All other fields use no recognizer and turn space trimming off.
     */
    protected OcrParameters getOcrParameters(ArlFieldViewModel fieldViewModel) {

        OcrParameters ocrParameters = super.getOcrParameters(fieldViewModel.getOcrEnabled(), fieldViewModel.getOcrVisible());
        EntityRecognizerEnum entityRecognizerEnum = fieldViewModel.getFieldType() == ArlFieldType.arlContainerNumberField
                ? EntityRecognizerEnum.ContainerNumber
                : EntityRecognizerEnum.None;

        ocrParameters.setAutoEntityRecognizer(entityRecognizerEnum);

        // для всех полей, кроме номера контейнера, пробелы в распознанном значении не удаляются
        if (fieldViewModel.getFieldType() != ArlFieldType.arlContainerNumberField) ocrParameters.setTrimSpaces(false);

        return ocrParameters;
    }

    protected BarcodeParameters getBarcodeParameters(ArlFieldViewModel fieldViewModel) {

        return super.getBarcodeParameters(fieldViewModel.getBarcodeEnabled(), fieldViewModel.getBarcodeVisible());
    }

	protected CommentParameters getCommentParameters(ArlFieldViewModel fieldViewModel) {

		return super.getCommentParameters(fieldViewModel);
	}

    /**
     * Does nothing for an empty or null list, or for configuration field and card types. The
     * chosen item returns to onSpeedDialSelected with the position as its meta info.
     */
    protected void showSpeedDial(ArlFieldType templateTypeEnum, ArrayList<String> data, int position, boolean isMoreFeaturesExpanderEnabled) {
        if (data == null || data.size() == 0) return;
		if (templateTypeEnum.isConfigurationField() || templateTypeEnum.isConfigurationCard()) return;

        new ArlSpeedDialBuilder(data, getFragmentManager())
                .metaInfo(String.valueOf(position))
                .speedDialType(getSpeedDialType(templateTypeEnum))
                .selectedItemListener(this::onSpeedDialSelected)
                .isMoreFeaturesExpanderEnabled(isMoreFeaturesExpanderEnabled)
                .columnsNumber(getNumberOfColumnsForSpeedDial(templateTypeEnum))
                .show();
    }

    /**
     * Long and unsigned long share one type. Any type not listed is treated as text.
     */
    protected SpeedDialType getSpeedDialType(ArlFieldType templateTypeEnum) {

        switch (templateTypeEnum) {
            case arlUnsignedLongField:
            case arlLongField:
                return SpeedDialType.Long;
            case arlFloatField:
                return SpeedDialType.Float;
            case arlDoubleField:
                return SpeedDialType.Double;
            case arlBooleanField:
                return SpeedDialType.Boolean;
            default:
                return SpeedDialType.CharSequence;
        }
    }

    /**
     * The value must be a Slot or null. The result returns through onValueEntered(String, Slot).
     */
    protected void showSlotInput(int position, Object value) {

        Slot slot = (Slot)value;
        ArlSlotInputDialogBuilder builder = new ArlSlotInputDialogBuilder(slot, getFragmentManager())
                .metaInfo(String.valueOf(position))
                .listener(this);
        builder.listener(this);
        builder.show();

    }

    /**
     * With no value, the picker starts at today's midnight in the default time zone. With a value,
     * it starts at the stored DateTime.
     */
    protected void showDateTimePickerDialog(int position, Object value) {

        DateTime date = new DateTime()
                .withHourOfDay(0)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0);
        if (value != null) date = (DateTime)value;

        new ArlDateTimePickerDialogBuilder(getFragmentManager())
                .metaInfo(String.valueOf(position))
                .value(date)
                .is24Hour(true)
                .listener(this)
                .show();
    }

    protected void showDatePickerDialog(int position, Object value) {

        // With no value, the picker starts at today's date in the default zone, rebuilt as
        // midnight UTC to match how onValueEntered stores date fields.
        DateTime date = new DateTime();
        date = new DateTime(date.getYear(),date.getMonthOfYear(),date.getDayOfMonth(),0,0,0,0, DateTimeZone.UTC);
        if (value != null) date = (DateTime)value;

        new ArlDatePickerDialogBuilder(getFragmentManager())
                .metaInfo(String.valueOf(position))
                .value(date)
                .listener(this)
                .show();
    }

    protected void showTimePickerDialog(int position, Object value) {

        showTimePickerDialog(position, value, true);
    }

    /**
     * The picker is limited to 0 to 23 hours and 0 to 59 minutes. With no value it starts at
     * 00:00, and with a value it starts from the stored hour and minute only.
     */
    protected void showTimePickerDialog(int position, Object value, boolean is24Hour) {

        ArlTimePickerDialogBuilder builder = new ArlTimePickerDialogBuilder(getFragmentManager())
                .metaInfo(String.valueOf(position))
                .hoursMin(0)
                .minutesMin(0)
                .hoursMax(23)
                .minutesMax(59)
                .is24Hour(is24Hour)
                .listener(this);
        if (value != null) {
            DateTime date = (DateTime)value;
            builder.hourValue(date.getHourOfDay());
            builder.minuteValue(date.getMinuteOfHour());
        }
        else {
            builder.hourValue(0);
            builder.minuteValue(0);
        }
        builder.show();
    }

    /**
     * The header and colour come from the row's ArlField. A null value leaves the pickers at the
     * builder's own defaults.
     */
    protected void showValuePickerInput(ArlFieldType fieldType, int position, Object value, ArlField field) {

        ValuePickerType valuePickerType = getValuePickerType(fieldType);
        ArlValuePickerDialogBuilder builder = new ArlValuePickerDialogBuilder(getFragmentManager())
                .valuePickerType(valuePickerType)
                .header(field.getLabel())
                .color(field.getBackgroundColor())
                .metaInfo(String.valueOf(position))
                .listener(this);
        switch (valuePickerType) {
            case MonthYearPicker:
                if (value != null){
                    DateTime date = (DateTime) value;
                    // The month goes in the first picker and the year in the second.
                    // onValueEntered reads them back in that order.
                    builder.valueFirstPicker(date.getMonthOfYear()).valueSecondPicker(date.getYear());
                }
                break;
            case YearPicker:
                if (value != null) builder.valueFirstPicker(((DateTime) value).getYear());
                break;
            case HourPicker:
                if (value != null) builder.valueFirstPicker(((DateTime) value).getHourOfDay());
                break;
        }

        builder.show();

    }

    /**
     * Any type other than year, month-year or hour gets the single-number picker.
     */
    protected ValuePickerType getValuePickerType(ArlFieldType templateTypeEnum) {
        switch (templateTypeEnum) {
            case arlYearField:
                return ValuePickerType.YearPicker;
            case arlMonthYearField:
                return ValuePickerType.MonthYearPicker;
            case arlHourField:
                return ValuePickerType.HourPicker;
            default:
                return ValuePickerType.OneNumberPicker;
        }
    }

	/**
	 * Adding sends a null payload. The position and type come from the holder at the time of the
	 * event.
	 */
	public void onClickAddCard(RecyclerView.ViewHolder holder) {
		cardListListener.onCardListClickAdd(new ArlCardListListener.EventArguments(holder.getAdapterPosition(), getFieldViewModel(holder).getFieldType(), null));
	}

	public void onClickRemoveCard(RecyclerView.ViewHolder holder, Object removedItem) {
		cardListListener.onCardListClickRemove(new ArlCardListListener.EventArguments(holder.getAdapterPosition(), getFieldViewModel(holder).getFieldType(), removedItem));
	}

	public void onClickCard(RecyclerView.ViewHolder holder, Object item) {
		cardListListener.onCardListClickItem(new ArlCardListListener.EventArguments(holder.getAdapterPosition(), getFieldViewModel(holder).getFieldType(), item));
	}

	/**
	 * Forwards the field argument as the payload and drops the card argument.
	 */
	public void onClickCard(RecyclerView.ViewHolder holder, Object card, Object field) {
		cardListListener.onCardListClickItem(new ArlCardListListener.EventArguments(holder.getAdapterPosition(), getFieldViewModel(holder).getFieldType(), field));
	}

	/**
	 * Forwards only the new value. The item argument is not passed on.
	 */
	public void onChangeItem(RecyclerView.ViewHolder holder, Object item, Object value) {
		cardListListener.onCardListValueChanged(new ArlCardListListener.EventArguments(holder.getAdapterPosition(), getFieldViewModel(holder).getFieldType(), value));
	}

	/**
	 * Captures the holder rather than a position, so each event uses the row's position at the
	 * moment it happens.
	 */
	protected ArlCardListListner initCardListener(RecyclerView.ViewHolder holder)
	{
		return new ArlCardListListner()
		{
			@Override
			public void onClickAddItem() {
				onClickAddCard(holder);
			}

			@Override
			public void onClickRemoveItem(Object removedItem) {
				onClickRemoveCard(holder, removedItem);
			}

			@Override
			public void onClickItem(Object item) {
				onClickCard(holder, item);
			}

			@Override
			public void onClickItem(Object item, Object value) {
				onClickCard(holder, item, value);
			}

			@Override
			public void onChangeItem(Object item, Object value) {
				ArlFieldsAdapter.this.onChangeItem(holder, item, value);
			}
		};
	}

	/**
	 * Returns one column for every type. Being protected, a subclass can override it to vary the
	 * count per type.
	 */
	protected int getNumberOfColumnsForSpeedDial(ArlFieldType templateTypeEnum){

        return 1;
    }

	/**
	 * Holds the row's ArlField, found by the shared id R.id.arl_field in every row layout.
	 */
	public static class ViewHolder extends ArlBaseRecyclerViewAdapter.ViewHolder{
		ArlField arlField;

		ViewHolder(View view){
			super(view);
			arlField = view.findViewById(R.id.arl_field);
		}

		public ArlField getArlField() {
			return arlField;
		}

		public void setArlField(ArlField arlField) {
			this.arlField = arlField;
		}
	}


}
