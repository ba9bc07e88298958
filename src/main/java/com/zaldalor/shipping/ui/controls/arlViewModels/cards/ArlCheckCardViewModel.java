/*
 * Card view model whose value is an ArlCheckCardModel and whose row uses the check box card
 * layout. Instances come from its Builder or, when restored from a Parcel, from CREATOR, which
 * goes through the shared base constructor that fills the value via setValue.
 */
package com.zaldalor.shipping.ui.controls.arlViewModels.cards;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.models.ArlCheckCardModel;

import java.util.List;

public class ArlCheckCardViewModel extends ArlCardViewModel<ArlCheckCardModel> implements Parcelable {

    private static final int layoutId = R.layout.arl_card_control_check_box_item;
    /**
     * Has no initializer, so the value set by setValue during unparcelling in the base constructor
     * is kept.
     */
    private ArlCheckCardModel value;

    /**
     * Private, so instances are made through Builder or the Parcel constructor.
     */
    private ArlCheckCardViewModel(String key, List<String> parentKeys,
                                  ArlCheckCardModel value, ArlFieldType fieldType,
                                  Long order, CommentParameters commentParameters, Resources resources, List<CommentItem> commentItems) {

        super(key, parentKeys, fieldType, order, commentParameters, commentItems);
        this.value = value;
    }

    /**
     * Android finds this static field by name when recreating the object from a Parcel.
     */
    public static final Creator<ArlCheckCardViewModel> CREATOR = new Creator<ArlCheckCardViewModel>() {
        @Override
        public ArlCheckCardViewModel createFromParcel(Parcel in) {
            return new ArlCheckCardViewModel(in);
        }

        @Override
        public ArlCheckCardViewModel[] newArray(int size) {
            return new ArlCheckCardViewModel[size];
        }
    };

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    public ArlCheckCardViewModel(Parcel parcel) {
        super(parcel);
    }

    public ArlCheckCardModel getValue() {
        return value;
    }

    public void setValue(ArlCheckCardModel value) {
        this.value = value;
    }

    public static class Builder extends ArlCardViewModel.Builder {

        private ArlCheckCardModel value;

        public Builder value(ArlCheckCardModel value) {
            this.value = value;
            return this;
        }

        /**
         * Uses the shared fields gathered by the base Builder; any not set are passed as null.
         */
        public ArlCheckCardViewModel build() {
            return new ArlCheckCardViewModel(key, parentKeys, value,
                    fieldType, order, commentParameters, resources, commentItems);
        }
    }
}
