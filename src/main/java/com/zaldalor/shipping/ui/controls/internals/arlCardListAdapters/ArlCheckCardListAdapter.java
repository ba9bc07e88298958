/*
 * Shows each card as a three-state check box with a description and a coloured left border,
 * reusing the base adapter's row order, add row and remove handling. A tap on the check box, its
 * text or its background reads the resulting state, replaces the card in the shared map under the
 * holder's key, and reports both the old and the new card to the listener. The border colour
 * follows the state: grey for unset, green for true and red for false.
 */
package com.zaldalor.shipping.ui.controls.internals.arlCardListAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.arlField.ArlCheckList.ArlCheckBoxThreeStates;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.checkBoxCard.ArlCheckBoxCard;

import java.util.LinkedHashMap;

public class ArlCheckCardListAdapter extends ArlCardListAdapter
{
    private int checkItemLayoutId;


    public ArlCheckCardListAdapter(Context parentContext, LinkedHashMap<String, ArlCheckBoxCard> values, Boolean isEnabled, boolean addButtonEnabled, boolean removeButtonEnabled)
    {
        super(parentContext, values, isEnabled, addButtonEnabled, removeButtonEnabled);
        checkItemLayoutId = R.layout.item_card_check_box;
    }

    @Override
    protected RecyclerView.ViewHolder  initViewHolder(ViewGroup parent, int viewType)
    {
        view = LayoutInflater.from(parent.getContext()).inflate(checkItemLayoutId, parent, false);
        return new CheckItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holderParent, Object nextElement, int position)
    {
        CheckItemViewHolder holder = (CheckItemViewHolder)holderParent;
        ArlCheckBoxCard card = (ArlCheckBoxCard)nextElement;

        holder.textItem.setText(card.getDescription());
        // The state may be null for unset, which GetLeftBorderColor shows as grey.
        holder.checkBoxItem.setState(card.getValue());
        holder.borderLeftItem.setBackgroundColor(GetLeftBorderColor(card != null ? card.getValue() : null));
        if (view != null)
        {
            if (isEnabled)
            {
                // A tap on the box itself only reads the state the box now holds, while a tap on
                // the text or background first advances it through nextState.
                holder.checkBoxItem.setOnClickListener(view -> onCheckBoxClick(holder));
                holder.textItem.setOnClickListener(view -> onCheckBoxAreaClick(holder));
                holder.layoutItem.setOnClickListener(view -> onCheckBoxAreaClick(holder));
            }
            else
            {
                holder.checkBoxItem.setOnClickListener(null);
                holder.textItem.setOnClickListener(null);
                holder.layoutItem.setOnClickListener(null);
            }
        }
    }

    @Override
    protected int getItemViewType()
    {
        return checkItemLayoutId;
    }

    @Override
    protected void onAreaClick(ViewHolder holder)
    {
        clickItem(holder);
    }

    private void onCheckBoxClick(CheckItemViewHolder holder)
    {
        setValue(holder);
    }

    private void onCheckBoxAreaClick(CheckItemViewHolder holder)
    {
        setNextStateValue(holder);
    }

    private void setNextStateValue(CheckItemViewHolder holder)
    {
        holder.checkBoxItem.nextState();
        setValue(holder);
    }

    private void setValue(CheckItemViewHolder holder)
    {
        Boolean value = holder.checkBoxItem.getState();

        // A new card replaces the old one instead of changing it, so the listener gets two
        // separate objects; the description is carried over from the row's text.
        ArlCheckBoxCard card = new ArlCheckBoxCard(holder.key, value , holder.textItem.getText());
        // The old card is read before put overwrites it, so oldOne is the previous value for this
        // key, or null if the key was not present.
        ArlCheckBoxCard oldOne =  new LinkedHashMap<String, ArlCheckBoxCard>(values).get(card.getKey());
        // Putting an existing key into a LinkedHashMap keeps its position, so the row order does
        // not change.
        values.put(holder.key, card);
        // Recoloured here directly because the change does not trigger a rebind of this row.
        holder.borderLeftItem.setBackgroundColor(GetLeftBorderColor(value));

        invokeClickItemListener(oldOne, card);
    }

    private int GetLeftBorderColor(Boolean value)
    {
        if(value == null)
            return Color.argb(255, 154, 154, 154);
        else if(value == true)
            return Color.argb(255, 0, 144, 0);
        else
            return  Color.argb(255, 187, 0, 0);
    }

    static class  CheckItemViewHolder extends ViewHolder
    {
        TextView textItem;
        View borderLeftItem;
        ArlCheckBoxThreeStates  checkBoxItem;

        CheckItemViewHolder(View itemView)
        {
            super(itemView);
            checkBoxItem = (ArlCheckBoxThreeStates) itemView.findViewById(R.id.arl_field_check_box);
            textItem = (TextView) itemView.findViewById(R.id.arl_field_description);
            borderLeftItem =  itemView.findViewById(R.id.border_left);
        }
    }
}
