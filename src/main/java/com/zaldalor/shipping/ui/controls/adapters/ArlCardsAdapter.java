/*
 * Adapter for a card list. Each map value is shown as an ArlCard whose layout depends on its field
 * type. When adding is enabled, one extra row after the last card shows an add button. Card
 * clicks, remove clicks, add clicks and check-box value changes go to the ArlCardListListner set
 * through setCardListListener, and are dropped when none is set. The isEnabled, isAddEnabled and
 * isRemoveEnabled flags are read at bind time, so a change takes effect when rows are next bound.
 */
package com.zaldalor.shipping.ui.controls.adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.arlCard.ArlCard;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.arlViewModels.cards.ArlCardViewModel;
import com.zaldalor.shipping.ui.controls.interfaces.ArlCardListListner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ArlCardsAdapter extends ArlBaseRecyclerViewAdapter<ArlCardViewModel> {
    /**
     * Receives every click and value-change callback this adapter raises.
     */
    private ArlCardListListner listner;
    private ArlCardListListener cardListListener;

    /**
     * Boxed, but unboxed at bind time, so it must not be null when cards or the add row are bound.
     */
    protected Boolean isEnabled;
    protected boolean isAddEnabled;
    protected boolean isRemoveEnabled;

    /**
     * The add button's layout id also serves as its view type, which is why getItemViewType
     * returns it and initViewHolder compares against it.
     */
    protected int addButtonLayoutId = R.layout.item_card_add_button;
    protected int itemCardLayoutId = R.layout.item_card;
    /**
     * Holds the most recently inflated add-button row; bindAddButtonViewHolder sets that view's
     * background.
     */
    protected View view;

    public ArlCardsAdapter(Context context, LinkedHashMap<String, ArlCardViewModel> values, Boolean isEnabled, boolean isAddEnabled, boolean isRemoveEnabled) {
        super(context, values);
        this.isEnabled = isEnabled;
        this.isAddEnabled = isAddEnabled;
        this.isRemoveEnabled = isRemoveEnabled;
    }

    public void setCardFieldsListListener(ArlCardListListener arlCardListListener) {
        this.cardListListener = arlCardListListener;
    }


    public void setCardListListener(ArlCardListListner arlCardListListner) {
        this.listner = arlCardListListner;
    }

    @Override
    public ArlBaseRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return initViewHolder(parent, viewType);
    }

    @Override
    protected int getLayoutId(final int viewType) {
        // viewType carries an ArlFieldType's int value, as returned by getItemViewType. Only image
        // and check-box cards have a layout here; other types give -1.
        final ArlFieldType cardType = ArlFieldType.valueOf(viewType);
        final int layoutId;
        switch (cardType) {
            case arlImageCard:
                layoutId = R.layout.arl_card_control_image_item;
                break;
            case arlCheckBoxCard:
                layoutId = R.layout.arl_card_control_check_box_item;
                break;
            default:
                layoutId = -1;
        }
        return layoutId;
    }

    @Override
    protected ArlBaseRecyclerViewAdapter.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Checked before getLayoutId, because the add-button view type is a layout id, not a field
        // type value.
        if (viewType == addButtonLayoutId) {
            view = LayoutInflater.from(parent.getContext()).inflate(addButtonLayoutId, parent, false);
            return new AddButtonViewHolder(view);
        }
        
        final int layoutId = getLayoutId(viewType);
        // This local shadows the view field, so only add-button rows update that field.
        final View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(ArlBaseRecyclerViewAdapter.ViewHolder holder, int position) {
        // With adding enabled, position values.size() is the extra last row. For example, with 3
        // cards, positions 0 to 2 are cards and 3 is the add button.
        if (position == values.size() && isAddEnabled) {
            bindAddButtonViewHolder(holder);
        } else {
            // Values are copied to a list on each bind to reach the card at this position in map
            // order.
            final ArrayList<ArlCardViewModel> arrayCardValues = new ArrayList<>(values.values());
            final ArlCardViewModel data = arrayCardValues.get(position);
            if (data != null) {
                holder.key = data.getKey();

                // The cast relies on initViewHolder having built a card ViewHolder for every
                // non-add view type.
                ViewHolder cardHolder = (ViewHolder) holder;
                cardHolder.arlCard.setEnabled(isEnabled);
                cardHolder.arlCard.setRemoveEnabled(isRemoveEnabled);

                // Listeners are chosen by the card's own type. Image cards report clicks and
                // remove clicks, check-box cards report value changes, and other types get no
                // listener.
                switch (cardHolder.arlCard.getCardType()) {
                    case arlImageCard:
                        cardHolder.arlCard.setOnCardClickListener(
                                eventArguments -> onClickCard(eventArguments.getCard(),
                                        eventArguments.getView(), eventArguments.getType()));

                        cardHolder.arlCard.setOnRemoveCardClickListener(
                                eventArguments -> onRemoveButtonClick(eventArguments.getCard(),
                                        eventArguments.getView()));
                        break;
                    case arlCheckBoxCard:
                        cardHolder.arlCard.setOnValueChangedListener(
                                eventArguments -> onCardValueChanged(eventArguments.getCurrent(),
                                        eventArguments.getPrevious(), eventArguments.getView()));
                        break;
                }

                cardHolder.arlCard.setValue(data.getValue());

                CommentParameters commentParameters = data.getCommentParameters();

                // The comment control is filled only when the card layout has one and the view
                // model carries comment parameters.
                if (cardHolder.arlCard.getArlCommentControl() != null && commentParameters != null) {
                    cardHolder.arlCard.getArlCommentControl().setCommentParameters(data.getCommentParameters());
                    cardHolder.arlCard.getArlCommentControl().setValue((ArrayList) data.getCommentItems());
                }
            }
        }
    }

    /**
     * Ignores null or equal values. If the previous value is a LinkedHashMap, the data is marked
     * changed only when that map was non-empty, and the listener is not notified; for example, a
     * first selection from an empty map changes nothing. Any other previous value marks the data
     * changed and calls onChangeItem with the previous and new values.
     */
    protected void onCardValueChanged(Object value, Object previousValue, View view) {
        if (previousValue == null || value == null || value.equals(previousValue))
            return;

        //Sets the value changed flag.
        if (LinkedHashMap.class.isAssignableFrom(previousValue.getClass())) {
            if (((LinkedHashMap) previousValue).size() > 0) {
                dataChanged = true;
            }
        } else {
            dataChanged = true;
            if (listner != null)
                listner.onChangeItem(previousValue, value);
        }
    }

    /**
     * Bind the add button view holder
     *
     * @param holder AddButtonViewHolder
     */
    private void bindAddButtonViewHolder(ArlBaseRecyclerViewAdapter.ViewHolder holder) {
        AddButtonViewHolder addButtonHolder = (AddButtonViewHolder) holder;

        // When enabled, the empty-state background shows only while there are no cards, and both
        // the icon and the text start the add flow. When disabled, the row turns grey and its
        // click listeners are removed.
        if (isEnabled) {

            if (values.size() == 0)
                addButtonHolder.emptyBackGroundItem.setVisibility(View.VISIBLE);
            else
                addButtonHolder.emptyBackGroundItem.setVisibility(View.GONE);

            addButtonHolder.addButton.setOnClickListener(v -> onAddButtonClick(addButtonHolder));

            addButtonHolder.addText.setOnClickListener(v -> onAddButtonClick(addButtonHolder));
            // Uses the view field, the last inflated add-button row, rather than this holder's own
            // itemView.
            view.setBackgroundResource(R.color.arl_white);

        } else {
            view.setBackgroundResource(R.color.arl_grey);
            addButtonHolder.addButton.setOnClickListener(null);
            addButtonHolder.addText.setOnClickListener(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with bindItemViewHolder on which position is the add row. Card rows report
        // their field type's int value.
        if (position == values.size() && isAddEnabled) {
            return addButtonLayoutId;
        } else {
            return getCardViewModel(position).getFieldType().getValue();
        }
    }

    @Override
    public int getItemCount() {
        int valueSize = values != null ? values.size() : 0;
        // Adds one row for the add button when adding is enabled; for example, 3 cards give 4
        // rows.
        return isAddEnabled ? valueSize + 1 : valueSize;
    }

    private ArlCardViewModel getCardViewModel(int position) {
        return getValue(position);
    }

    /**
     * Add enable or disable to Adapter
     *
     * @param enabled true or false value
     */
    public void setEnabled(boolean enabled) {
        // Only stores the flag. Rows already bound keep their state until they are rebound, for
        // example after notifyDataSetChanged.
        this.isEnabled = enabled;
    }

    /**
     * Event for item view holder which call the event on parent Field
     *
     * @param holder ViewHolder
     */
    private void onAddButtonClick(AddButtonViewHolder holder) {
        invokeClickAddItemListener();
    }

    /**
     * Call invoke (add item) event on parent Field
     */
    protected void invokeClickAddItemListener() {
        if (this.listner == null)
            return;
        this.listner.onClickAddItem();
    }

    /**
     * Event for item view holder which call the event on parent Field
     *
     * @param object ViewModel object
     * @param view   view
     */
    private void onRemoveButtonClick(Object object, View view) {
        invokeClickRemoveItemListener(object);
    }

    /**
     * Call invoke (remove item) event on parent Field
     */
    protected void invokeClickRemoveItemListener(Object viewModel) {
        if (this.listner == null)
            return;
        this.listner.onClickRemoveItem(viewModel);
    }

    /**
     * Event for item view holder which call the event on parent Field
     *
     * @param object    ViewModel object
     * @param view      view
     * @param fieldType ArlFieldType type
     */
    protected void onClickCard(Object object, View view, ArlFieldType fieldType) {
        // Only the view model reaches the listener; the view and field type are not passed on.
        invokeClickItemListener(object);
    }

    /**
     * Call invoke (click item) event on parent Field
     */
    protected void invokeClickItemListener(Object viewModel) {
        if (this.listner == null)
            return;
        this.listner.onClickItem(viewModel);
    }

    /**
     * Class for item view holder
     */
    public static class ViewHolder extends ArlBaseRecyclerViewAdapter.ViewHolder {

        ImageView addItemButton;
        ImageView removeItemButton;
        ArlCard arlCard;
        View layoutItem;
        ConstraintLayout item;

        /**
         * Looks up the card and its surrounding views once per row. Any id missing from the
         * inflated layout leaves that field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            arlCard = itemView.findViewById(R.id.arl_card);
            item = itemView.findViewById(R.id.arl_card_item);
            removeItemButton = itemView.findViewById(R.id.remove_button);
            layoutItem = itemView.findViewById(R.id.background_item);
            addItemButton = itemView.findViewById(R.id.add_button);
        }
    }

    /**
     * Row holder for the add button, its label and the background shown when the list is empty.
     */
    static class AddButtonViewHolder extends ArlBaseRecyclerViewAdapter.ViewHolder {
        ImageView addButton;
        TextView addText;
        View layoutItem;
        View emptyBackGroundItem;

        public AddButtonViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.background_item);
            addButton = itemView.findViewById(R.id.add_button);
            addText = itemView.findViewById(R.id.add_text);
            emptyBackGroundItem = itemView.findViewById(R.id.background_empty_item);
        }
    }
}
