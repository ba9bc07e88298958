/*
 * Parcelable wrapper around the list of field view models that make up one comment, so the comment
 * can travel as an Intent extra between activities.
 */
package com.zaldalor.shipping.ui.controls.activities.arlComments;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

import java.util.ArrayList;
import java.util.List;

public class CommentItem implements Parcelable {
    private List<ArlFieldViewModel> fields = null;

    public CommentItem() {
        fields = new ArrayList<>();
    }

    /**
     * Reads the list back with the field view model's class loader. This mirrors writeToParcel,
     * whose only content is that list.
     */
    public CommentItem(Parcel in) {
        fields = new ArrayList<>();
        in.readList(fields, ArlFieldViewModel.class.getClassLoader());
    }

    /**
     * Keeps the given list object itself, so later changes to that list show here. A null list
     * makes add throw.
     */
    public CommentItem(List<ArlFieldViewModel> fields) {
        this.fields = fields;
    }

    public List<ArlFieldViewModel> getFields() {
        return fields;
    }

    public void setFields(List<ArlFieldViewModel> fields) {
        this.fields = fields;
    }

    public void add(ArlFieldViewModel viewModel) {
        fields.add(viewModel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(fields);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentItem> CREATOR = new Creator<CommentItem>() {
        @Override
        public CommentItem createFromParcel(Parcel in) {
            return new CommentItem(in);
        }

        @Override
        public CommentItem[] newArray(int size) {
            return new CommentItem[size];
        }
    };
}
