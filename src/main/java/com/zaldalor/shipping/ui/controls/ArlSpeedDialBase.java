/*
 * A dialog fragment that shows a grid of string choices and reports the tapped one to a listener.
 * onCreateDialog first reads the configuration from the arguments Bundle, then builds the grid,
 * then sets up an optional expander that toggles an extra text area. Subclasses override
 * initializeValuesFromArguments to supply their own choices and onSpeedDialButtonClick to turn the
 * tapped label into a typed value. Without arguments the dialog cannot be created, because
 * initializeFromArguments throws.
 */
package com.zaldalor.shipping.ui.controls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.internals.SpeedDialItemsAdapter;

import java.util.List;

public class ArlSpeedDialBase extends DialogFragment implements ISpeedDial {
    /**
     * These keys must match the ones ArlSpeedDialBuilder.createBundle writes.
     */
    public static final String speedDialValuesExtra = "speedDialValues";
    public static final String isMoreFeaturesExpanderEnabledExtra = "isMoreFeaturesExpanderEnabled";
    public static final String metaInfoExtra = "metaInfo";
    public static final String columnsNumberExtra = "columnsNumber";

    protected OnSpeedDialSelectedItemListener listener;
    /**
     * Starts false. The first expander click calls collapseInformationArea, which makes the text
     * visible; the next click calls expandInformationArea, which hides it.
     */
    private boolean isCollapsed;
    private int columnsNumber;
    private boolean isMoreFeaturesExpanderEnabled;
    private AlertDialog dialog;
    protected String metaInfo;

    protected List<String> speedDials;

    @Override
    public void setOnSpeedDialSelectedItemListener(OnSpeedDialSelectedItemListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments are read first because the grid needs the columns and choices, and the expander
     * needs its flag. dialog is assigned before any click can happen, so the item click handler
     * can dismiss it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.arl_speed_dial, null);
        initializeFromArguments();
        dialog = initSpeedDialEnterDialog(contentView);
        initExpander(contentView);
        isCollapsed = false;
        return dialog;
    }

    /**
     * columnsNumber falls back to 2 and the expander flag to false. A missing metaInfo is left
     * null.
     */
    private void initializeFromArguments() {
        if (getArguments() == null) {
            throw new RuntimeException("ArlEnterValueDialog was called with empty arguments");
        }
        initializeValuesFromArguments();
        metaInfo = getArguments().getString(metaInfoExtra);
        columnsNumber = getArguments().getInt(columnsNumberExtra, 2);
        isMoreFeaturesExpanderEnabled = getArguments().getBoolean(isMoreFeaturesExpanderEnabledExtra);
    }

    /**
     * Default source of the choices. Without a list in the arguments the result is null.
     */
    protected void initializeValuesFromArguments() {
        speedDials = getArguments().getStringArrayList(speedDialValuesExtra);
    }

    private AlertDialog initSpeedDialEnterDialog(View contentView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(contentView);
        GridView gridView = getSpeedDialGridView(contentView);
        gridView.setNumColumns(columnsNumber);
        gridView.setAdapter(new SpeedDialItemsAdapter(getActivity(), speedDials));
        // The value is delivered to the listener before the dialog is dismissed.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            onSpeedDialButtonClick(view);
            dialog.dismiss();
        });
        return builder.create();
    }

    private void initExpander(View contentView) {
        // When the flag is off, the expander keeps the visibility the layout gives it and no click
        // handler is attached.
        if (!isMoreFeaturesExpanderEnabled) {
            return;
        }

        View expanderView = getExpanderView(contentView);
        ImageView expanderImageView = (ImageView) expanderView.findViewById(R.id.arl_expand_more_image);
        // Turns URLs, e-mail addresses, phone numbers and similar text in the extra text into
        // clickable links.
        linkifyExpandableText(contentView);
        expanderView.setVisibility(View.VISIBLE);

        expanderView.setOnClickListener(view -> {
            TextView moreOptionsView = getMoreOptionsTextView(contentView);
            if (isCollapsed) {
                expandInformationArea(expanderImageView, moreOptionsView);
            } else {
                collapseInformationArea(expanderImageView, moreOptionsView);
            }

            isCollapsed = !isCollapsed;
        });
    }

    private void linkifyExpandableText(View contentView) {
        TextView moreOptionsTextView = getMoreOptionsTextView(contentView);
        Linkify.addLinks(moreOptionsTextView, Linkify.ALL);
    }

    private void expandInformationArea(ImageView expanderImageView, TextView moreOptionsTextView) {
        expanderImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expand_more));
        moreOptionsTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.arl_expander_fade_in));
        // The visibility change is posted for the next animation frame, so it takes effect just
        // after the fade animation starts.
        moreOptionsTextView.postOnAnimation(() -> moreOptionsTextView.setVisibility(View.GONE));
    }

    private void collapseInformationArea(ImageView expanderImageView, TextView moreOptionsTextView) {
        expanderImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expand_less));
        moreOptionsTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.arl_expander_fade_out));
        moreOptionsTextView.postOnAnimation(() -> moreOptionsTextView.setVisibility(View.VISIBLE));
    }

    /**
     * Default handling passes the label's CharSequence without conversion. Subclasses replace this
     * to send a typed value.
     */
    protected void  onSpeedDialButtonClick(View v) {
        TextView speedDialItemView = (TextView)v.findViewById(R.id.speed_dial_item_view);
        if (listener != null) {
            CharSequence value = speedDialItemView.getText();
            listener.onSpeedDialSelected(metaInfo, value);
        }
    }

    private GridView getSpeedDialGridView(View contentView) {
        return (GridView)contentView.findViewById(R.id.speed_dial_grid);
    }

    private View getExpanderView(View contentView) {
        return contentView.findViewById(R.id.arl_expand_more);
    }

    private TextView getMoreOptionsTextView(View contentView) {
        return (TextView)contentView.findViewById(R.id.arl_more_options);
    }

    /**
     * Raw uses of this interface carry no type check. The value's type depends on which dialog
     * subclass is shown, for example Boolean or Long.
     */
    public interface OnSpeedDialSelectedItemListener<T> {
        void onSpeedDialSelected(String meta, T speeddialitem);
    }
}
