/*
 * Lists image cards in a RecyclerView through an ArlImageCardListAdapter, built from the inherited
 * value map when the base ArlCardList calls initAdapter. Once built, the adapter owns the list:
 * enabling is forwarded to it, and getArlFieldList reads the adapter's current values rather than
 * the inherited value.
 */
package com.zaldalor.shipping.ui.controls.arlField.arlCardList.imageCard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zaldalor.shipping.ui.controls.arlField.arlCardList.ArlCardList;
import com.zaldalor.shipping.ui.controls.internals.arlCardListAdapters.ArlImageCardListAdapter;

import java.util.LinkedHashMap;

public class ArlImageCardList extends ArlCardList {

    private ArlImageCardListAdapter adapter;

    public ArlImageCardList(Context context) {
        super(context);
    }

    public ArlImageCardList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlImageCardList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView, boolean enabled, boolean addEnabled, boolean removeEnabled) {
        // The generic part of this cast is unchecked, so entries that are not ArlImageCard surface
        // only when the adapter reads them.
        adapter = new ArlImageCardListAdapter<>(context, (LinkedHashMap<String, ArlImageCard>) value, enabled, addEnabled, removeEnabled);
        adapter.setListner(initCardItemListener());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setAdapterEnabled(boolean isEnabled) {
        // Enabling may be requested before initAdapter has built the adapter, and is then ignored
        // here.
        if (adapter != null) {
            adapter.setEnabled(isEnabled);
        }
    }

    @Override
    public LinkedHashMap<String, ArlImageCard> getArlFieldList() {
        return adapter.getValueList();
    }
}
