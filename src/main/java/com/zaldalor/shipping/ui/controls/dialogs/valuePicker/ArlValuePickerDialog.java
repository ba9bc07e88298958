/*
 * Shows up to three number pickers in an alert dialog and hands their values to a listener when OK
 * is pressed. All settings arrive in the fragment's arguments bundle. onCreateDialog inflates the
 * layout, initializeFromArguments copies the bundle into fields, and initManualEnterDialog hides
 * every picker and label pair before configuring one pair per entry of the parameter array, then
 * applies the header text and background color. The listener is held only in a field, set through
 * either of two setters, and onOkClick reads the three pickers by index and forwards them together
 * with metaInfo.
 */
package com.zaldalor.shipping.ui.controls.dialogs.valuePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlValuePickerDialog extends DialogFragment {

	/**
	 * Number of picker and label slots in the layout. getPickerView and getLabelView resolve only
	 * indexes 0 to 2, so the parameter array must not hold more entries than this.
	 */
	private static final int PICKER_COUNT = 3;
	public static final String metaInfoExtra = "metaInfo";
	public static final String headerPickerExtra = "headerPicker";
	public static final String colorPickerExtra = "colorPicker";
	public static final String pickerParametersExtra = "PickerParameters";
	public static final String valueExtra = "value";
	public static final String valuePickerTypeExtra = "valuePickerType";

	protected String metaInfo;
	private CharSequence header;
	private ArlValuePickerDialog.OnValueEnteredListener listener;
	private AlertDialog dialog;
	private PickerParameters[] pickerParametersArray;
	private int color;
	private String value;
	private ValuePickerType valuePickerType;


	/**
	 * Assigns the same field as setOnValueEnteredListener, so whichever of the two is called last
	 * wins. The listener is not part of the arguments bundle, so it exists only on this fragment
	 * instance.
	 */
	public void setListener(final OnValueEnteredListener listener)
	{
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.arl_value_picker, null);

		// Must run before initManualEnterDialog, which reads the header, color and parameter array
		// from the fields filled here.
		initializeFromArguments();
		dialog = initManualEnterDialog(view);

		return dialog;
	}



	private AlertDialog initManualEnterDialog(View view) {

		AlertDialog.Builder builder =
		new AlertDialog.Builder(getActivity())
				.setView(view);
		// The positive button passes the AlertDialog itself to onOkClick, where the pickers are
		// looked up. The negative button adds nothing beyond the dialog closing.
		builder.setPositiveButton(R.string.dialog_ok_button, (dialog, id) -> onOkClick(dialog))
				.setNegativeButton(R.string.dialog_cancel_button, (dialog, id) -> {});
		// Every slot is hidden first, and initializePickers then makes only the configured ones
		// visible, so a one-picker dialog shows only the first picker. Reversing these two calls
		// would leave every slot hidden.
		setInVisiblePickers(view);
		initializePickers(view);

		// With no header argument, the header view keeps whatever text the layout gives it.
		if (header != null) {
			getHeaderView(view).setText(header);
		}
		getHeaderBackgroundView(view).setBackgroundColor(color);

		return builder.create();
	}

	private void initializeFromArguments() {
		// A dialog created without setArguments stops here with a RuntimeException, before any
		// field is read.
		if (getArguments() == null){
			throw new RuntimeException("ArlValuePickerDialog was called with empty arguments");
		}
		metaInfo = getArguments().getString(metaInfoExtra);
		header = getArguments().getCharSequence(headerPickerExtra);
		// The default applies only when the key is absent. ArlValuePickerDialogBuilder always
		// writes a color, which is 0 when none was set.
		color = getArguments().getInt(colorPickerExtra, R.color.arl_light_green);
		value = getArguments().getString(valueExtra);
		// Cast back to the array the builder stored. The key is required, since initializePickers
		// reads the array's length.
		pickerParametersArray = (PickerParameters[])getArguments().getSerializable(pickerParametersExtra);
	}

	private void setInVisiblePickers(View view){
		for (int i=0; i<PICKER_COUNT; i++){
			getLabelView(view, i).setVisibility(View.GONE);
			getPickerView(view,i).setVisibility(View.GONE);
		}
	}

	private void initializePickers(View view)
	{
		// Entry i configures slot i, so for MonthYearPicker the month goes to the first picker and
		// the year to the second.
		for (int i = 0; i < pickerParametersArray.length; i++) {
			initializePicker(getPickerView(view, i), pickerParametersArray[i]);
			initializeLabelView(getLabelView(view, i), pickerParametersArray[i]);
		}
	}

	/**
	 * Each null property leaves the picker's own setting in place. The value is set last, so it is
	 * applied against the range configured just above rather than the picker's previous one.
	 */
	private void initializePicker(NumberPicker picker, PickerParameters parameters){
		if (parameters.getMinValue() != null){
			picker.setMinValue(parameters.getMinValue());
		}
		if (parameters.getMaxValue() != null){
			picker.setMaxValue(parameters.getMaxValue());
		}
		if (parameters.getDisplayedValues() != null){
			picker.setDisplayedValues(parameters.getDisplayedValues());
		}
		if (parameters.getValue() != null){
			picker.setValue(parameters.getValue());
		}
		picker.setVisibility(View.VISIBLE);
	}

	private void initializeLabelView(TextView labelView, PickerParameters parameters){
		// With a null label, the label slot stays hidden from setInVisiblePickers while its picker
		// is still shown.
		if (parameters.getLabel() != null){
			labelView.setText(parameters.getLabel());
			labelView.setVisibility(View.VISIBLE);
		}
	}

	protected void onOkClick(DialogInterface dialog) {
		// Without a listener, OK just closes the dialog.
		if (listener == null) {
			return;
		}
		// All three pickers are read even when fewer were configured, so values beyond the
		// configured count carry whatever the hidden pickers hold.
		listener.onValueEntered(metaInfo, getPickerView(dialog, 0).getValue(),
					getPickerView(dialog, 1).getValue(), getPickerView(dialog, 2).getValue());
	}

	public void setOnValueEnteredListener(final ArlValuePickerDialog.OnValueEnteredListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Finds a picker in the shown dialog, whose content is the inflated layout. The cast holds
	 * because initManualEnterDialog builds an AlertDialog. Indexes outside 0 to 2 return null.
	 */
	protected NumberPicker getPickerView(DialogInterface dialog, int index){
		NumberPicker numberPicker = null;
		switch (index){
			case 0:
				numberPicker = (NumberPicker) ((AlertDialog) dialog).findViewById(R.id.first_value_picker);
				break;
			case 1:
				numberPicker = (NumberPicker) ((AlertDialog) dialog).findViewById(R.id.second_value_picker);
				break;
			case 2:
				numberPicker = (NumberPicker) ((AlertDialog) dialog).findViewById(R.id.third_value_picker);
				break;
		}
		return numberPicker;
	}


	/**
	 * The view-based twin, used while building before the dialog exists. Indexes outside 0 to 2
	 * return null.
	 */
	private NumberPicker getPickerView(View view, int index){
			NumberPicker numberPicker = null;
			switch (index){
				case 0:
					numberPicker = view.findViewById(R.id.first_value_picker);
					break;
				case 1:
					numberPicker = view.findViewById(R.id.second_value_picker);
					break;
				case 2:
					numberPicker = view.findViewById(R.id.third_value_picker);
					break;
			}
			return numberPicker;
	}

	/**
	 * Uses the same index-to-slot mapping as getPickerView and returns the label slot paired with
	 * each picker. Other indexes return null.
	 */
	private TextView getLabelView(View view, int index){
		TextView labelView = null;
		switch (index){
			case 0:
				labelView = view.findViewById(R.id.first_value_label);
				break;
			case 1:
				labelView = view.findViewById(R.id.second_value_label);
				break;
			case 2:
				labelView = view.findViewById(R.id.third_value_label);
				break;
		}
		return labelView;
	}

	private TextView getHeaderView(View view){
		return view.findViewById(R.id.picker_header);
	}

	private View getHeaderBackgroundView(View view){
		return view.findViewById(R.id.arl_picker_header_background);
	}

	//region Classes

	/**
	* Callback for returning what was introduced
	* manually to the listening class determined by the tag
	*/
	public interface OnValueEnteredListener {
		/**
		* The callback to listen for returning what was 
		* introduced manually
		* @param tag The tag sent to the dialog
		* @param firstValue The value entered for the first picker
		* @param secondValue The value entered for the second picker
		* @param thirdValue The value entered for the third picker
		*/
		void onValueEntered(String tag, Integer firstValue, Integer secondValue, Integer thirdValue);
	}
	//endregion
}
