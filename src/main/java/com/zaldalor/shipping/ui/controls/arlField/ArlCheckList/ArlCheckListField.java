/*
 * Shows a check list as a RecyclerView of check cards by plugging an ArlCheckCardListAdapter into
 * the card list base class. The field's value serves as the adapter's map from key to card. The
 * listener is kept here so that each adapter built later receives it.
 */
package com.zaldalor.shipping.ui.controls.arlField.ArlCheckList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zaldalor.shipping.ui.controls.arlField.arlCardList.checkBoxCard.ArlCheckBoxCard;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.configurationFiled.ArlCardListField;
import com.zaldalor.shipping.ui.controls.interfaces.ArlCardListListner;
import com.zaldalor.shipping.ui.controls.internals.arlCardListAdapters.ArlCheckCardListAdapter;

import java.util.LinkedHashMap;

/**
 * Check list field: a list of three-state check items (ArlCheckBoxCard).
 */
public class ArlCheckListField extends ArlCardListField {

    private ArlCardListListner listener;
    private ArlCheckCardListAdapter adapter;

    public ArlCheckListField(Context context) {
        super(context);
    }

    public ArlCheckListField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlCheckListField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAdapter(RecyclerView recycleView, boolean enabled, boolean showAddCard, boolean showRemoveButton) {
        // The raw cast means value must be a LinkedHashMap of cards. A new adapter replaces the
        // old one each time this runs.
        adapter = new ArlCheckCardListAdapter(context, (LinkedHashMap) value, enabled, showAddCard, showRemoveButton);
        adapter.setListner(listener);
        recycleView.setAdapter(adapter);
    }

    @Override
    public void setCardListListener(ArlCardListListner listener) {
        super.setCardListListener(listener);
        // Kept for adapters that initAdapter creates later. An adapter that already exists does
        // not receive the new listener.
        this.listener = listener;
    }

    @Override
    protected void setAdapterEnabled(boolean isEnabled) {
        // There is no adapter before initAdapter runs, so the call is skipped.
        if (adapter != null) {
            adapter.setEnabled(isEnabled);
        }
    }

    @Override
    public LinkedHashMap<String, ArlCheckBoxCard> getArlFieldList() {
        // Before an adapter exists, the field's own value is returned. After that, the adapter's
        // list is returned.
        return adapter != null ? adapter.getValueList() : (LinkedHashMap) value;
    }

    @Override
    public void setNotifyDataSetChanged() {
        // initAdapter must have run first, because this line uses the adapter without a null
        // check.
        adapter.notifyDataSetChanged();
    }
}
