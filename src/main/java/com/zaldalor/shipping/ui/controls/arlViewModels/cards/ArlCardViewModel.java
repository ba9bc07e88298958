/*
 * Card base view model that adds a per-card row layout id and a fluent Builder whose shared fields
 * feed the subclass constructors. getBuilder picks the concrete builder from the field type and
 * seeds it with the value; callers then set the remaining fields and call build. Parceling reuses
 * the base array format unchanged.
 */
package com.zaldalor.shipping.ui.controls.arlViewModels.cards;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.arlViewModels.ArlItemViewModel;
import com.zaldalor.shipping.ui.controls.models.ArlCheckCardModel;
import com.zaldalor.shipping.ui.controls.models.ArlImageCardModel;

import java.util.List;

public abstract class ArlCardViewModel<T> extends ArlItemViewModel<T> implements Parcelable {

    protected ArlCardViewModel(String key, List<String> parentKeys, ArlFieldType fieldType, Long order, CommentParameters commentParameters, List<CommentItem> commentItems) {
        super(key, parentKeys, fieldType, order, commentParameters, commentItems);
    }

    public ArlCardViewModel(Parcel parcel) {
        super(parcel);
    }

    public static Builder getBuilder(ArlFieldType fieldType, Object value, Resources resources) {
        // Only the checkbox card type gets the check builder; every other field type falls through
        // to the image builder, so a value that is not an ArlImageCardModel throws
        // ClassCastException there.
        switch (fieldType) {
            case arlCheckBoxCard:
                return (new ArlCheckCardViewModel.Builder()).value((ArlCheckCardModel) value);
            default:
                return (new ArlImageCardViewModel.Builder()).value((ArlImageCardModel) value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Delegates to the shared format so the card subclasses unparcel through the base
        // constructor.
        super.writeToParcel(parcel);
    }

    /**
     * Each subclass returns the row layout resource used to show its card.
     */
    public abstract int getLayoutId();

    /**
     * Setters return this base type, so subclass-only setters such as value must come first in a
     * chain; fields never set stay null.
     */
    public static abstract class Builder {
        String key;
        List<String> parentKeys;
        ArlFieldType fieldType;
        Long order;
        CommentParameters commentParameters;
        List<CommentItem> commentItems;
        Resources resources;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder parentKeys(List<String> parentKeys) {
            this.parentKeys = parentKeys;
            return this;
        }

        public Builder fieldType(ArlFieldType fieldType) {
            this.fieldType = fieldType;
            return this;
        }

        public Builder setOrder(Long order) {
            this.order = order;
            return this;
        }

        public Builder commentParameters(CommentParameters commentParameters) {
            this.commentParameters = commentParameters;
            return this;
        }

        public Builder commentItems(List<CommentItem> commentItems) {
            this.commentItems = commentItems;
            return this;
        }

        public Builder setResources(Resources resources) {
            this.resources = resources;
            return this;
        }

        public abstract ArlCardViewModel build();
    }
}
