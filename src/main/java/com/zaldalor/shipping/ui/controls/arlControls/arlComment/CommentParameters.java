/*
 * Parcelable holder of comment settings: enable and hide flags, a field configuration list and a
 * list of existing comment items. In the parcel the two flags come first as an Object array, then
 * the configuration list, then the value list. The Parcel constructor reads them back in that same
 * order.
 */
package com.zaldalor.shipping.ui.controls.arlControls.arlComment;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlViewModels.fields.ArlFieldViewModel;

import java.util.ArrayList;
import java.util.List;

public class CommentParameters implements Parcelable {

    /**
     * Defaults: enabled and visible, with no configuration.
     */
    private boolean enableComment = true;
    private boolean hideComment = false;
    private ArrayList<ArlFieldViewModel> commentConfiguration = null;
    private ArrayList<CommentItem> value;

    public static final Parcelable.Creator<CommentParameters> CREATOR
            = new Parcelable.Creator<CommentParameters>() {
        public CommentParameters createFromParcel(Parcel in) {
            return new CommentParameters(in);
        }

        public CommentParameters[] newArray(int size) {
            return new CommentParameters[size];
        }
    };

    /**
     * Must mirror writeToParcel. Both lists are always new non-null lists here, even if they were
     * null before writing.
     */
    public CommentParameters(Parcel in) {
        Object[] data = in.readArray(null);
        // The array holds boxed Booleans, and each cast unboxes one.
        setEnableComment((boolean) data[0]);
        setHideComment((boolean) data[1]);

        commentConfiguration = new ArrayList<>();
        in.readList(commentConfiguration, ArlFieldViewModel.class.getClassLoader());

        value = new ArrayList<>();
        in.readList(value, CommentItem.class.getClassLoader());
    }

    /**
     * The configuration is copied, so a null list throws NullPointerException. The value stays
     * null.
     */
    public CommentParameters(boolean enableComment, boolean hideComment, List<ArlFieldViewModel> commentConfiguration) {
        this.enableComment = enableComment;
        this.hideComment = hideComment;
        this.commentConfiguration = new ArrayList<ArlFieldViewModel>(commentConfiguration);
    }

    public CommentParameters(boolean enableComment, boolean hideComment, List<ArlFieldViewModel> commentConfiguration, List<CommentItem> value) {
        this(enableComment, hideComment, commentConfiguration);
        this.value = new ArrayList<CommentItem>(value);
    }

    public boolean getEnableComment() {
        return enableComment;
    }

    public void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    public boolean getHideComment() {
        return hideComment;
    }

    public void setHideComment(boolean hideComment) {
        this.hideComment = hideComment;
    }

    /**
     * Returns the held list itself, so changes made by the caller affect this object.
     */
    public ArrayList<ArlFieldViewModel> getCommentConfiguration() {
        return commentConfiguration;
    }

    public void setCommentConfiguration(ArrayList<ArlFieldViewModel> commentConfiguration) {
        this.commentConfiguration = commentConfiguration;
    }

    public ArrayList<CommentItem> getValue(){
        return this.value;
    }

    public void setValue(List<CommentItem> value){
        // Stores a copy, or null when given null.
        this.value = (value != null) ? new ArrayList<CommentItem>(value) : null;
    }

    public boolean isValueEmpty() {
        return value == null || value.size() == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeArray(new Object[]{getEnableComment(), getHideComment()});
        dest.writeList(commentConfiguration);
        dest.writeList(value);
    }

    }
