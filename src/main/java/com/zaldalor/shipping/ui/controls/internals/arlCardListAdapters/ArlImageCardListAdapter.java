/*
 * Shows each card with a header, an optional description and an optional image, reusing the base
 * adapter's row order, add row and remove handling. When a card has an image, its bitmap and
 * background colour fill the image view and the left border is hidden; without one, the image is
 * hidden and the border is shown. While enabled, taps on the image, header or description report
 * the card through clickItem.
 */
package com.zaldalor.shipping.ui.controls.internals.arlCardListAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.arlField.arlCardList.imageCard.ArlImageCard;

import java.util.LinkedHashMap;

public class ArlImageCardListAdapter <T> extends ArlCardListAdapter
{
    private int imageItemLayoutId;

    /**
     * Takes a raw map whose values must be ArlImageCard objects implementing IArlCard, since
     * binding casts them to both types.
     */
    public ArlImageCardListAdapter(Context context, LinkedHashMap values, Boolean isEnabled, boolean isAddItemEnabled, boolean isRemoveButtonEnabled)
    {
        super(context, values, isEnabled, isAddItemEnabled, isRemoveButtonEnabled);
        imageItemLayoutId = R.layout.item_card_image_area;
    }

    @Override
    protected RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType)
    {
        view = LayoutInflater.from(parent.getContext()).inflate(imageItemLayoutId, parent, false);
        return new ImageItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holderParent, Object nextElement, int position)
    {
        ImageItemViewHolder holder = (ImageItemViewHolder)holderParent;
        ArlImageCard card = (ArlImageCard)nextElement;

        if(card.getValue() == null)
            holder.textItem.setVisibility(View.GONE);
        holder.textItem.setText(card.getValue());
        holder.headerItem.setText(card.getHeader());


        // Both branches set the visibility of both views because recycled holders may still show
        // the image or border of an earlier card.
        if (card.getImage() != null)
        {
            holder.imageItem.setImageBitmap(card.getImage().getBitmap());
            holder.imageItem.setBackgroundColor(card.getImage().getBackground());
            holder.imageItem.setVisibility(View.VISIBLE);
            holder.borderLeftItem.setVisibility(View.GONE);
        }
        else
        {
            holder.imageItem.setVisibility(View.GONE);
            holder.borderLeftItem.setVisibility(View.VISIBLE);
        }

        // Set in both directions so a recycled row whose description was hidden shows it again for
        // a card that has a value.
        holder.textItem.setVisibility((card.getValue() == null) ? View.GONE : View.VISIBLE);

        // view is the last inflated row, so listeners are attached once any holder has been
        // created.
        if (view != null)
        {
            if (isEnabled)
            {
                holder.imageItem.setOnClickListener((view) -> onAreaClick(holder));
                holder.textItem.setOnClickListener((view) -> onAreaClick(holder));
                holder.headerItem.setOnClickListener((view) -> onAreaClick(holder));
            }
            else
            {
                holder.imageItem.setOnClickListener(null);
                holder.textItem.setOnClickListener(null);
                holder.headerItem.setOnClickListener(null);
            }
        }
    }

    @Override
    protected int getItemViewType()
    {
        return imageItemLayoutId;
    }

    /**
     * Routes to clickItem, which reports the card at the holder's current adapter position.
     */
    @Override
    protected void onAreaClick(ViewHolder holder)
    {
        clickItem(holder);
    }

    static class ImageItemViewHolder extends ViewHolder
    {
        ImageView imageItem;
        TextView headerItem;
        TextView textItem;
        View borderLeftItem;

        ImageItemViewHolder(View itemView)
        {
            super(itemView);

            imageItem = (ImageView) itemView.findViewById(R.id.item_image);
            headerItem = (TextView) itemView.findViewById(R.id.item_header);
            textItem = (TextView) itemView.findViewById(R.id.item_description);
            borderLeftItem = itemView.findViewById(R.id.border_left);
        }
    }
}
