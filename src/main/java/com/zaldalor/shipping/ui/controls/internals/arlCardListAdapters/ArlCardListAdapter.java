/*
 * Shows a map of card objects as RecyclerView rows in the map's insertion order, optionally
 * followed by one add-button row, and forwards add, remove and item taps to a single
 * ArlCardListListner. Rows are matched to cards by copying the map's values into a list on each
 * bind or click, so position n is the n-th inserted card. Subclasses supply their own card layout,
 * holder and binding through initViewHolder, getItemViewType() and bindItemViewHolder. This class
 * keeps the add row, the enabled and remove-button handling and the listener calls.
 */
package com.zaldalor.shipping.ui.controls.internals.arlCardListAdapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.ArlCard;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.IArlCard;
import com.zaldalor.shipping.ui.controls.interfaces.ArlCardListListner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ArlCardListAdapter <T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    protected int addButtonLayoutId;
    protected int itemCardLayoutId;
    /**
     * Last view inflated by onCreateViewHolder or initViewHolder, shared by all rows; the bind
     * methods only check it for null, so their listener wiring runs once any row has been created.
     */
    protected View view;
    /**
     * Cards keyed by card key, and iteration order gives row order; the constructor keeps the
     * caller's map rather than copying it, so the caller and getValueList see the same map.
     */
    protected LinkedHashMap<String, T> values;
    protected Context context;
    /**
     * Unboxed in every bind, so it must not be null by the time rows are bound.
     */
    protected Boolean isEnabled;
    protected boolean isAddEnabled;
    protected boolean isRemoveEnabled;

    private ArlCardListListner listner;

    public ArlCardListAdapter(Context parentContext, LinkedHashMap<String, T> values, Boolean isEnabled, boolean addButtonEnabled, boolean removeButtonEnabled)
    {
        addButtonLayoutId = R.layout.item_card_add_button;
        itemCardLayoutId = R.layout.item_card;
        // A null map becomes an empty one, so values is never null afterwards and an empty list
        // shows only the add row when adding is on.
        if(values == null)
            this.values =  new LinkedHashMap<>();
        else
            this.values = values;
        this.context = parentContext;
        this.isEnabled = isEnabled;
        isAddEnabled = addButtonEnabled;
        isRemoveEnabled = removeButtonEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == addButtonLayoutId)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(addButtonLayoutId, parent, false);
            return new AddButtonViewHolder(view);
        }

        return initViewHolder(parent, viewType);
    }

    protected RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType)
    {
        view = LayoutInflater.from(parent.getContext()).inflate(itemCardLayoutId, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderParent, int position)
    {
        // The row just past the last card is the add button when adding is on: with 3 cards,
        // positions 0 to 2 are cards and position 3 is the add row.
        if (position == values.size() && isAddEnabled)
            bindAddButtonViewHolder(holderParent);
        else
        {
            ViewHolder holder = (ViewHolder) holderParent;
            // Copying the values gives index access in insertion order; every element must
            // implement IArlCard for the key lookup below.
            ArrayList<T> valuesList = new ArrayList<T>(values.values());

            T nextElement = valuesList.get(position);

            // A null card is not bound, so the holder keeps the key and text from its previous
            // binding, but the enabled state is still applied.
            if(nextElement != null)
            {
                holder.key = ((IArlCard)nextElement).getKey();
                bindItemViewHolder(holderParent, nextElement, position);
            }

            // Runs after bindItemViewHolder, so listeners set here on itemView, layoutItem and
            // item replace any a subclass set on those same views.
            initEnabled(holder);
        }
    }

    private void bindAddButtonViewHolder(RecyclerView.ViewHolder holderParent)
    {
        final AddButtonViewHolder holder = (AddButtonViewHolder) holderParent;
        if (isEnabled)
        {
            // The empty background shows only when there are no cards, so the add row also serves
            // as the empty-list placeholder.
            if(values.size() == 0)
                holder.emptyBackGroundItem.setVisibility(View.VISIBLE);
            else
                holder.emptyBackGroundItem.setVisibility(View.GONE);

            holder.addButton.setOnClickListener(view -> onAddButtonClick(holder));
            holder.addText.setOnClickListener(view -> onAddButtonClick(holder));
            holder.itemView.setBackgroundResource(R.color.arl_white);
        }
        else
        {
            holder.itemView.setBackgroundResource(R.color.arl_grey);
            holder.addButton.setOnClickListener(null);
            holder.addText.setOnClickListener(null);
        }

    }

    /**
     * Default binding expects ArlCard elements: the description is hidden when the value is null,
     * and while enabled, header and description taps count as item clicks.
     */
    protected void bindItemViewHolder(RecyclerView.ViewHolder holderParent, Object nextElement, int position)
    {
        ItemViewHolder holder = (ItemViewHolder)holderParent;
        ArlCard card = (ArlCard)nextElement;

        if(card.getValue() == null)
            holder.textItem.setVisibility(View.GONE);
        else
            holder.textItem.setVisibility(View.VISIBLE);
        holder.textItem.setText(card.getValue());
        holder.headerItem.setText(card.getHeader());
        if (view != null)
        {
            if (isEnabled)
            {
                holder.textItem.setOnClickListener(view -> onAreaClick(holder));
                holder.headerItem.setOnClickListener(view -> onAreaClick(holder));
            }
            else
            {
                holder.textItem.setOnClickListener(null);
                holder.headerItem.setOnClickListener(null);
            }
        }
    }


    private void initEnabled(final ViewHolder holder)
    {
        if (view != null)
        {
            // Reset to visible first because holders are recycled and a row hidden earlier would
            // otherwise stay hidden; the hide below for a disabled remove option then wins.
            holder.removeItemButton.setVisibility(View.VISIBLE);
            holder.removeItemButton.setEnabled(isEnabled);

            if(isEnabled)
            {
                holder.itemView.setBackgroundResource(R.color.arl_white);
                holder.itemView.setOnClickListener(view -> ArlCardListAdapter.this.onAreaClick(holder));
                holder.removeItemButton.setOnClickListener(view -> onRemoveButtonClick(holder));
                holder.layoutItem.setOnClickListener(view -> ArlCardListAdapter.this.onAreaClick(holder));
                holder.item.setOnClickListener(view -> ArlCardListAdapter.this.onAreaClick(holder));
            }
            else
            {
                holder.itemView.setBackgroundResource(R.color.arl_grey);
                holder.itemView.setOnClickListener(null);
                holder.removeItemButton.setOnClickListener(null);
                holder.layoutItem.setOnClickListener(null);
                holder.item.setOnClickListener(null);
            }

            if(!isRemoveEnabled)
            {
                holder.removeItemButton.setVisibility(View.GONE);
                holder.removeItemButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // With 3 cards and adding on, the count is 4; with no cards and adding off, it is 0.
        int itemCount = 0;
        if (values != null)
            itemCount = values.size();

        if (isAddEnabled)
            itemCount += 1;

        return itemCount;
    }

    // Layout ids double as view types; the add button is the last row.
    @Override
    public int getItemViewType(int position)
    {
        if (position == values.size() && isAddEnabled)
            return addButtonLayoutId;
        else
            return getItemViewType();
    }

    /**
     * Card view type; subclasses return their own layout id, and onCreateViewHolder passes every
     * non-add type on to initViewHolder.
     */
    protected int getItemViewType()
    {
        return itemCardLayoutId;
    }

    private void onRemoveButtonClick(ViewHolder holder)
    {
        T card = getCardObject(holder);
        invokeClickRemoveItemListener(card);
    }

    /**
     * Finds the card at the holder's current adapter position in insertion order, so it reflects
     * the map at tap time rather than at bind time.
     */
    protected T getCardObject(ViewHolder holder)
    {
        int position = holder.getAdapterPosition();
        ArrayList<T> valuesList = new ArrayList<T>(values.values());

        return valuesList.get(position);
    }

    private void onAddButtonClick(AddButtonViewHolder holder)
    {
        invokeClickAddItemListener();
    }

    protected void onAreaClick(ViewHolder holder)
    {
        clickItem(holder);
    }

    protected void clickItem(ViewHolder holder)
    {
        invokeClickItemListener(getCardObject(holder));
    }

    /**
     * Each invoke method does nothing when no listener has been set.
     */
    protected void invokeClickAddItemListener()
    {
        if(listner == null)
            return;

        listner.onClickAddItem();
    }

    protected void invokeClickRemoveItemListener(T item)
    {
        if(listner == null)
            return;

        listner.onClickRemoveItem(item);
    }

    protected void invokeClickItemListener(T item)
    {
        if(listner == null)
            return;

        listner.onClickItem(item);
    }

    /**
     * Reports a card that was replaced together with its previous value, for subclasses that
     * change a card in place.
     */
    protected void invokeClickItemListener(T oldItem, T item)
    {
        if(listner == null)
            return;

        listner.onClickItem(oldItem, item);
    }

    public void setListner(ArlCardListListner listner)
    {
        this.listner = listner;
    }

    /**
     * Returns the live map; changes made through it appear only after the owner notifies the
     * adapter.
     */
    public LinkedHashMap<String, T> getValueList()
    {
        return values;
    }

    /**
     * Only stores the flag; rows keep their old colours and listeners until they are bound again.
     */
    public void setEnabled(boolean enabled)
    {
        this.isEnabled = enabled;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView removeItemButton;
        View layoutItem;
        ImageView addItemButton;
        ConstraintLayout item;
        /**
         * Card key copied from the bound element; subclasses use it to write an updated card back
         * into values.
         */
        String key;

        public ViewHolder(View view)
        {
            super(view);
            item = view.findViewById(R.id.arl_card_item);
            removeItemButton = view.findViewById(R.id.remove_button);
            layoutItem = view.findViewById(R.id.background_item);
            addItemButton = view.findViewById(R.id.add_button);
        }
    }

    static class ItemViewHolder extends ViewHolder
    {
        TextView headerItem;
        TextView textItem;
        View borderLeftItem;

        ItemViewHolder(View itemView)
        {
            super(itemView);
            headerItem = (TextView) itemView.findViewById(R.id.item_header);
            textItem = (TextView) itemView.findViewById(R.id.item_description);
            borderLeftItem =  itemView.findViewById(R.id.border_left);
        }
    }

    /**
     * Holder for the add row; it does not extend ViewHolder, so it has no key or remove button.
     */
    static class AddButtonViewHolder extends RecyclerView.ViewHolder
    {
        View layoutItem;
        ImageView addButton;
        TextView addText;
        View emptyBackGroundItem;

        AddButtonViewHolder(View itemView)
        {
            super(itemView);
            addText = (TextView) itemView.findViewById(R.id.add_text);
            layoutItem =  itemView.findViewById(R.id.background_item);
            addButton = (ImageView) itemView.findViewById(R.id.add_button);
            emptyBackGroundItem = (View) itemView.findViewById(R.id.background_empty_item);
        }
    }
}
