/*
 * A card list that uses a check-card adapter in place of the default one.
 */
package com.zaldalor.shipping.ui.controls.arlField.arlCardList.checkBoxCard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zaldalor.shipping.ui.controls.arlField.arlCardList.ArlCardList;
import com.zaldalor.shipping.ui.controls.internals.arlCardListAdapters.ArlCheckCardListAdapter;

import java.util.LinkedHashMap;

public class ArlCheckBoxCardList extends ArlCardList
{
    /**
     * A separate field from the base class's private adapter, which stays unset here because
     * initAdapter is overridden. setAdapterEnabled and getArlFieldList are overridden to use this
     * field.
     */
    private ArlCheckCardListAdapter adapter;

    public ArlCheckBoxCardList(Context context) {
        super(context);
    }

    public ArlCheckBoxCardList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlCheckBoxCardList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The raw map cast passes the base class's value to the check-card adapter.
     */
    @Override
    protected void initAdapter(RecyclerView recycleView, boolean enabled, boolean showAddCard, boolean showRemoveButton) {
        adapter = new ArlCheckCardListAdapter(context, (LinkedHashMap) value, enabled, showAddCard, showRemoveButton);
        adapter.setListner(initCardItemListener());
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void setAdapterEnabled(boolean isEnabled){
        if (adapter != null){
            adapter.setEnabled(isEnabled);
        }
    }

    /**
     * The base class's getValue calls this, so the field's value is read from the check-card
     * adapter as ArlCheckBoxCard items.
     */
    @Override
    public LinkedHashMap<String,ArlCheckBoxCard> getArlFieldList(){
        return adapter.getValueList();
    }
}
