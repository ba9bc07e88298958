/*
 * ArlCardList is a form field whose value is an insertion-ordered map from card key to card item,
 * shown as a one-column RecyclerView. Each change made through setValue, addOrUpdateCardItem,
 * removeCardItem or the add/remove permission setters goes through setCheckList, which builds a
 * new layout manager and adapter from the current map and flags. Adapter clicks come back through
 * an internal listener that checks the add/remove flags and asks for confirmation before a
 * removal. Only then are they forwarded to the external ArlCardListListner. Saved state holds the
 * serialized map plus a semicolon-joined string of its keys.
 */
package com.zaldalor.shipping.ui.controls.arlField.arlCardList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.arlField.ArlField;
import com.zaldalor.shipping.ui.controls.interfaces.ArlCardListListner;
import com.zaldalor.shipping.ui.controls.internals.arlCardListAdapters.ArlCardListAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class ArlCardList<T> extends ArlField<LinkedHashMap<String,T>>
{
    /**
     * The same separator splits key strings from attributes and bundles and joins keys when
     * saving, so a key containing it would come back as two keys.
     */
    private static final String VALUE_SEPARATOR = ";";

    private ArlCardListAdapter adapter;
    private ArlCardListListner listener;

    protected Context context;
    protected View view;

    protected boolean isEnabled;
    protected boolean isAddEnabled;
    protected boolean isRemoveEnabled;

    public ArlCardList(Context context) {
        super(context);
        this.context = context;
    }

    public ArlCardList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ArlCardList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        // Add and remove start out allowed, and these defaults are set before delegating to the
        // base initialization.
        isAddEnabled = true;
        isRemoveEnabled = true;
        super.initialize(context, attrs);
    }

    @Override
    public void saveValueIntoBundle(Bundle bundle) {
        // Keys are also written as one string, e.g. keys a and b give "a;b".
        bundle.putSerializable(VARIABLES.valueName, value);
        bundle.putString(VARIABLES.valueListName, ArlListKeyValuesToString(value));
    }

    @Override
    public LinkedHashMap<String,T> getValueFromBundle(Bundle bundle) {
        // The cast is unchecked, so the bundle must hold the map written by saveValueIntoBundle
        // under this key.
        LinkedHashMap<String,T> bundledValue = (LinkedHashMap<String,T>) bundle.getSerializable(VARIABLES.valueName);
        LinkedHashMap<String,T> keysValue = parseCardListValues(bundle.getString(VARIABLES.valueListName));

        // Each bundled entry overwrites the null placeholder that parsing gave the same key.
        for (Map.Entry<String,T> entry : bundledValue.entrySet()) {
            keysValue.put(entry.getKey(), entry.getValue());
        }
        return bundledValue;
    }

    @Override
    public void initializeLayout(Context context) {
        view = View.inflate(context, R.layout.arl_card_list, this);
    }

    public void setCardListListener(ArlCardListListner listener) {
        this.listener = listener;
    }

    @Override
    public LinkedHashMap<String,T> getValueFromAttributes(TypedArray attributes) {
        // The attribute is a semicolon list of keys with no items yet, e.g. "a; b" gives {a=null,
        // b=null} after trimming.
        return parseCardListValues(attributes.getString(R.styleable.ArlField_value));
    }

    @Override
    protected TextView getValueTextView(){
        return (TextView) findViewById(R.id.item_description);
    }

    @Override
    public boolean isValueEmpty(){
        return value == null || value.size() == 0;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Before the first setCheckList the adapter is null, so only the stored flag carries the
        // state into the next adapter build.
        setAdapterEnabled(isEnabled);
        refreshEnabledView();
        this.isEnabled = isEnabled;
    }

    protected void setAdapterEnabled(boolean isEnabled){
        if (adapter != null){
            adapter.setEnabled(isEnabled);
        }
    }

    @Override
    public LinkedHashMap<String,T> getValue(){
        // The value is read back from the adapter rather than the field, so setCheckList must have
        // run first.
        return getArlFieldList();
    }

    @Override
    public void setValue(LinkedHashMap<String,T> value)
    {
        if (isInEditMode()){
            return;
        }

        // LinkedHashMap equality compares entries and ignores order, so a reordered map with the
        // same entries is treated as unchanged and nothing is redrawn.
        boolean isSameValues = (this.value == null && value == null) ||
                (this.value != null && this.value.equals(value));

        if (isSameValues){
            return;
        }

        // The previous map is kept so the change listener gets both values after the list has been
        // rebuilt.
        LinkedHashMap<String,T> oldValue = this.value;
        this.value = value;

        refreshCardList();
        invokeValueChangeListener(oldValue, value);
    }

    private void refreshCardList(){
        setCheckList();
        refreshLabelBackground();
    }

    public void addOrUpdateCardItem(T cardItem){
        if (isInEditMode()){
            return;
        }

        if (value == null){
            value = new LinkedHashMap<>();
        }

        // Card items must implement IArlCard for this cast. Re-putting an existing key replaces
        // its item and keeps its position. Unlike setValue, no change listener is invoked.
        value.put(((IArlCard) cardItem).getKey(), cardItem);

        setCheckList();
        refreshLabelBackground();
    }

    public void removeCardItem(T cardItem){
        if (isInEditMode()){
            return;
        }

        // The value map must already exist here. Unlike addOrUpdateCardItem, this method does not
        // create it.
        value.remove(((IArlCard) cardItem).getKey());

        setCheckList();
        refreshLabelBackground();
    }

    /**
     * Each permission setter rebuilds the adapter, so the add card and remove buttons change at
     * once.
     */
    public void setAllowAddAndRemove(){
        isAddEnabled = true;
        isRemoveEnabled = true;
        refreshCardList();
    }

    public void setDenyAddAndRemove(){
        isAddEnabled = false;
        isRemoveEnabled = false;
        refreshCardList();
    }

    public void setAllowAdd(){
        isAddEnabled = true;
        refreshCardList();
    }

    public void seDenyAdd(){
        isAddEnabled = false;
        refreshCardList();
    }

    public void setAllowRemove(){
        isRemoveEnabled = true;
        refreshCardList();
    }

    public void setDenyRemove(){
        isRemoveEnabled = false;
        refreshCardList();
    }

    protected RecyclerView getRecyclerView(){
        return (RecyclerView) view.findViewById(R.id.arl_list_recycler_view);
    }

    protected void initAdapter(RecyclerView recycleView, boolean enabled, boolean showAddCard, boolean showRemoveButton) {
        // A new adapter is created on every call and replaces the previous adapter and its
        // listener.
        adapter = new ArlCardListAdapter<>(context, value, enabled, showAddCard, showRemoveButton);
        adapter.setListner(initCardItemListener());
        recycleView.setAdapter(adapter);
    }

    protected ArlCardListListner initCardItemListener(){
        // The flags are checked when a click happens, not when the adapter is built. onChangeItem
        // is routed the same way as a click that carries a selected value.
        return new ArlCardListListner()
        {
            @Override
            public void onClickAddItem() {
                if (isAddEnabled){
                    onClickAddCard();
                }
            }
            @Override
            public void onClickRemoveItem(Object item) {
                if (isRemoveEnabled){
                    onClickRemoveCard(item);
                }

            }
            @Override public void onClickItem(Object item) {
                onClickCard(item);
            }
            @Override public void onClickItem(Object item, Object selectedValue) {
                onClickCard(item, selectedValue);
            }
            @Override public void onChangeItem(Object item, Object selectedValue) { onClickCard(item, selectedValue); }
        };
    }

    protected void setCheckList()
    {
        RecyclerView recycleView = getRecyclerView();
        // With one span and every item taking one span, each card gets a full row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recycleView.setLayoutManager(layoutManager);
        initAdapter(recycleView, isEnabled, isAddEnabled, isRemoveEnabled);
    }

    protected void onClickAddCard(){
        invokeAddCardListener();
    }

    protected void onClickRemoveCard(Object item){
        // The dialog needs an Activity, which getActivity finds by unwrapping the view's context.
        // The map itself is not changed here. On confirmation the item is passed only to the
        // external listener.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View messageView = inflater.inflate(R.layout.arl_validation_message, null);
        new AlertDialog.Builder(getActivity())
                .setView(messageView)
                .setPositiveButton(getResources().getString(R.string.validation_dialog_confirm_button),
                        (dialog, whichButton) -> invokeRemoveCardListener(item))
                .setNegativeButton(getResources().getString(R.string.dialog_cancel_button),
                        (dialog, whichButton) -> {})
                .setTitle(getResources().getString(R.string.remove_dialog_title))
                .setIcon(R.drawable.ic_warning)
                .show();
    }

    private Activity getActivity() {
        Context context = getContext();
        // The loop walks down the ContextWrapper chain until it reaches an Activity. It returns
        // null if the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    protected void onClickCard(Object item){
        invokeClickCardListener(item);
    }

    protected void onClickCard(Object item, Object selectedValues){
        invokeClickCardListener(item, selectedValues);
    }

    public LinkedHashMap<String,T> getArlFieldList(){
        return adapter.getValueList();
    }

    private LinkedHashMap<String,T> parseCardListValues(CharSequence list)
    {
        LinkedHashMap<String,T> listValue = new LinkedHashMap<>();
        // Null or empty input yields an empty map. Keys are trimmed, and repeated keys collapse
        // into one entry.
        if (list != null && !list.toString().isEmpty()){
            String[] values = list.toString().split(VALUE_SEPARATOR);
            for (String value : values) {
                listValue.put(value.trim(), null);
            }
        }
        return listValue;
    }

    private String ArlListKeyValuesToString(LinkedHashMap<String,T> list){
        String valuesWithSeparators = "";
        if (list == null) {
            return valuesWithSeparators;
        }
        for (Map.Entry<String,T> entry : list.entrySet()) {
            // Each key is prefixed with the separator and the leading one is dropped afterwards,
            // e.g. {a,b} gives ";a;b" and then "a;b". A null or empty map gives "".
            valuesWithSeparators += VALUE_SEPARATOR + entry.getKey();
        }
        if (valuesWithSeparators.isEmpty()) {
            return valuesWithSeparators;
        }
        return valuesWithSeparators.substring(1, valuesWithSeparators.length());
    }

    protected void invokeAddCardListener(){
        // Each invoke method does nothing while no external listener is set.
        if (this.listener == null) return;
        this.listener.onClickAddItem();
    }

    protected void invokeRemoveCardListener(Object item){
        if (this.listener == null) return;
        this.listener.onClickRemoveItem(item);
    }

    protected void invokeClickCardListener(Object item){
        if (this.listener == null) return;
        this.listener.onClickItem(item);
    }

    protected void invokeClickCardListener(Object item, Object selectedValues){
        if (this.listener == null) return;
        this.listener.onClickItem(item, selectedValues);
    }

    /**
     * These two bundle keys are written together by saveValueIntoBundle and read together by
     * getValueFromBundle.
     */
    private static final class VARIABLES{
        private static final String valueName = "arlCardListField_value";
        private static final String valueListName = "arlCardListField_list";
    }

}
