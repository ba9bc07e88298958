/*
 * Shows a map of cards in a RecyclerView through an ArlCardsAdapter and lets the owner refresh it
 * after the map changes. The base ArlCardList is expected to call initializeLayout to inflate the
 * card list layout into this view, and initAdapter to build the adapter from the inherited value
 * map and flags. A listener given to setCardListListener reaches the adapter only if it is set
 * before initAdapter runs, and setNotifyDataSetChanged needs that adapter to exist.
 */
package com.zaldalor.shipping.ui.controls.arlField.arlCardList.configurationFiled;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.adapters.ArlCardsAdapter;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.ArlCardList;
import com.zaldalor.shipping.ui.controls.interfaces.ArlCardListListner;

import java.util.LinkedHashMap;

public class ArlCardListField extends ArlCardList implements IArlListField {


    private ArlCardListListner listener;
    private ArlCardsAdapter adapter;


    public ArlCardListField(Context context) {
        super(context);
    }

    public ArlCardListField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlCardListField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView, boolean enabled, boolean addEnabled, boolean removeEnabled) {
        // The inherited value is cast to a raw LinkedHashMap, so its entry types are not checked
        // here, and a value of any other type fails with ClassCastException.
        adapter = new ArlCardsAdapter(context, (LinkedHashMap) value, enabled, addEnabled, removeEnabled);
        adapter.setCardListListener(listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setCardListListener(ArlCardListListner listener) {
        this.listener = listener;
    }

    @Override
    public void initializeLayout(Context context) {
        view = View.inflate(context, R.layout.arl_card_list, this);
    }

    public boolean getRemoveEnabled() {
        return isRemoveEnabled;
    }

    public void setRemoveEnabled(boolean isRemoveEnabled) {
        this.isRemoveEnabled = isRemoveEnabled;
    }

    public boolean getAddEnabled() {
        return isAddEnabled;
    }

    public void setAddEnabled(boolean isAddEnabled) {
        this.isAddEnabled = isAddEnabled;
    }

    @Override
    public void setNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
