/*
 * Card whose value is an image model with an optional header, description and image. refreshView
 * shows or hides each part according to whether it is null and shows the image in place of the
 * left border when one is present. It wires area and remove taps only while the card is enabled,
 * and it hides the remove button when removal is turned off. Area taps report a card click and
 * remove taps report a remove click, both with the current model. The model is kept in the
 * instance Bundle as a Parcelable and is never read from XML.
 */
package com.zaldalor.shipping.ui.controls.arlCard;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;
import com.zaldalor.shipping.ui.controls.models.ArlImageCardModel;

public class ArlImageCard extends ArlCard<ArlImageCardModel> {

    public ArlImageCard(Context context) {
        super(context);
        initialize(context, null);
    }

    public ArlImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ArlImageCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
    }

    @Override
    public ArlImageCardModel getValueFromAttributes(TypedArray attributes) {
        // No XML value is supported, so construction leaves the value null.
        return null;
    }

    @Override
    public void saveValueIntoBundle(Bundle outState) {
        // A null value leaves the key absent, so restoring yields null.
        if (isValueEmpty()) {
            return;
        }

        outState.putParcelable(VARIABLES.valueName, value);
    }

    @Override
    public ArlImageCardModel getValueFromBundle(Bundle savedInstanceState) {
        return (ArlImageCardModel) savedInstanceState.getParcelable(VARIABLES.valueName);
    }

    @Override
    public void initializeLayout(Context context) {
        View.inflate(context, R.layout.arl_card_image_area, this);
    }

    @Override
    public ArlFieldType getCardType() {
        return ArlFieldType.arlImageCard;
    }

    @Override
    public boolean isValueEmpty() {
        return value == null;
    }

    @Override
    public void refreshView() {
        // A null value leaves every view as it was inflated.
        if (value != null) {
            TextView textViewHead = getHeaderView();
            TextView textViewDescription = getTextView();
            ImageView imageViewDescription = getImageView();
            View borderLeftView = getBorderLeftView();
            ImageView removeButton = getRemoveButtonView();
            View layoutView = getLayoutView();

            textViewDescription.setVisibility(value.getDescription() == null ? View.GONE : View.VISIBLE);

            textViewHead.setVisibility(value.getHeader() == null ? View.GONE : View.VISIBLE);

            // The button is made visible first, so the isRemoveEnabled check below is the only
            // step that hides it.
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setEnabled(isEnabled);

            textViewDescription.setText(value.getDescription());
            textViewHead.setText(value.getHeader());

            // With an image, the bitmap and its background colour are shown and the left border is
            // hidden; without one, the border shows instead.
            if (value.getImage() != null) {
                imageViewDescription.setImageBitmap(value.getImage().getBitmap());
                imageViewDescription.setBackgroundColor(value.getImage().getBackground());

                imageViewDescription.setVisibility(View.VISIBLE);
                borderLeftView.setVisibility(View.GONE);
            } else {
                imageViewDescription.setVisibility(View.GONE);
                borderLeftView.setVisibility(View.VISIBLE);
            }
            // Listeners are cleared when the card is disabled, so taps on any part do nothing.
            // Since refreshEnabledView is not overridden, the flags read here take effect only
            // when refreshView runs, which setValue does for a changed value.
            if(isEnabled){
                imageViewDescription.setOnClickListener(v -> onAreaClick());
                textViewDescription.setOnClickListener(v -> onAreaClick());
                textViewHead.setOnClickListener(v -> onAreaClick());
                layoutView.setOnClickListener(x -> onAreaClick());
                removeButton.setOnClickListener(x -> onRemoveButtonClick());
            }
            else{
                imageViewDescription.setOnClickListener(null);
                textViewDescription.setOnClickListener(null);
                textViewHead.setOnClickListener(null);
                layoutView.setOnClickListener(null);
                removeButton.setOnClickListener(null);
            }

            // Turning removal off wins over enabled: the button is hidden and its listener dropped
            // even on an enabled card.
            if(!isRemoveEnabled) {
                removeButton.setVisibility(View.GONE);
                removeButton.setOnClickListener(null);
            }

            textViewDescription.setVisibility(value.getDescription() == null ? View.GONE : View.VISIBLE);
        }
    }

    // Events
    @Override
    protected void onAreaClick() {
        // Reports the current model without changing any state.
        invokeCardClickListener(getValue());
    }

    /**
     * The card is not removed here; only the remove listener is told.
     */
    protected void onRemoveButtonClick() {
        invokeRemoveCardClickListener(getValue());
    }

    // views

    private View getLayoutView() {
        return findViewById(R.id.background_item);
    }

    private TextView getHeaderView() {
        return (TextView)findViewById(R.id.item_header);
    }

    private TextView getTextView() {
        return (TextView)findViewById(R.id.item_description);
    }

    private ImageView getImageView() {
        return (ImageView)findViewById(R.id.item_image);
    }

    private View getBorderLeftView() {
        return findViewById(R.id.border_left);
    }

    private ImageView getRemoveButtonView() {
        return (ImageView)findViewById(R.id.remove_button);
    }

    @Override
    public ArlCommentConfiguration getArlCommentControl() {
        return null;
    }

    // Values
    private static final class VARIABLES {
        /**
         * The key carries the card name, so it cannot collide with the base keys in the same
         * Bundle.
         */
        private static final String valueName = "arlImageCard_value";
    }
}
