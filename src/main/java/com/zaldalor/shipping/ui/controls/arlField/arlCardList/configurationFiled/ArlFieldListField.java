/*
 * Shows a map of fields in a RecyclerView through an ArlFieldsAdapter, in the same steps as the
 * card list field: the base ArlCardList inflates the fields list layout via initializeLayout and
 * builds the adapter via initAdapter. The listener must be set before initAdapter to reach the
 * adapter, and setNotifyDataSetChanged needs the adapter to exist.
 */
package com.zaldalor.shipping.ui.controls.arlField.arlCardList.configurationFiled;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.adapters.ArlCardListListener;
import com.zaldalor.shipping.ui.controls.adapters.ArlFieldsAdapter;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.ArlCardList;

import java.util.LinkedHashMap;

public class ArlFieldListField extends ArlCardList implements IArlListField {

    private ArlCardListListener listener;
    private ArlFieldsAdapter adapter;

    public ArlFieldListField(Context context) {
        super(context);
    }

    public ArlFieldListField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlFieldListField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView, boolean enabled, boolean addEnabled, boolean removeEnabled) {
        // The inherited value is cast to a raw LinkedHashMap, so any other value type fails here
        // with ClassCastException.
        adapter = new ArlFieldsAdapter(context, (LinkedHashMap) value);
        adapter.setCardListListener(listener);
        recyclerView.setAdapter(adapter);
    }

    public void setCardListListener(ArlCardListListener listener) {
        this.listener = listener;
    }

    @Override
    public void initializeLayout(Context context) {
        view = View.inflate(context, R.layout.arl_fields_list, this);
    }

    @Override
    public void setNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
