/*
 * Card view model whose value is an ArlImageCardModel, shown with the image card row layout. It is
 * created by its Builder, which getBuilder in the card base selects for every field type other
 * than the checkbox card, or restored from a Parcel via CREATOR and the shared base constructor.
 */
package com.zaldalor.shipping.ui.controls.arlViewModels.cards;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.models.ArlImageCardModel;

import java.util.List;

public class ArlImageCardViewModel extends ArlCardViewModel<ArlImageCardModel> implements Parcelable {

    private static final int layoutId = R.layout.arl_card_control_image_item;
    /**
     * Must stay without an initializer, because the base Parcel constructor assigns it through
     * setValue and an initializer would run afterwards and reset it.
     */
    private ArlImageCardModel value;

    private ArlImageCardViewModel(String key, List<String> parentKeys,
                                  ArlImageCardModel value, ArlFieldType fieldType,
                                  Long order, CommentParameters commentParameters, Resources resources, List<CommentItem> commentItems) {

        super(key, parentKeys, fieldType, order, commentParameters, commentItems);
        this.value = value;
    }

    /**
     * Required by Parcelable; createFromParcel relies on the Parcel constructor below.
     */
    public static final Creator<ArlImageCardViewModel> CREATOR = new Creator<ArlImageCardViewModel>() {
        @Override
        public ArlImageCardViewModel createFromParcel(Parcel in) {
            return new ArlImageCardViewModel(in);
        }

        @Override
        public ArlImageCardViewModel[] newArray(int size) {
            return new ArlImageCardViewModel[size];
        }
    };

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    public ArlImageCardViewModel(Parcel parcel) {
        super(parcel);
    }

    public ArlImageCardModel getValue() {
        return value;
    }

    public void setValue(ArlImageCardModel value) {
        this.value = value;
    }

    public static class Builder extends ArlCardViewModel.Builder {

        private ArlImageCardModel value;

        public Builder value(ArlImageCardModel value) {
            this.value = value;
            return this;
        }

        /**
         * Fields not set on the builder, including value, reach the constructor as null.
         */
        public ArlImageCardViewModel build() {
            return new ArlImageCardViewModel(key, parentKeys, value,
                    fieldType, order, commentParameters, resources, commentItems);
        }
    }
}
