/*
 * Base view model for one form item, holding its key, optional parent keys, field type, sort
 * order, comment settings and comment list, with the typed value supplied by subclasses. It is
 * written to a Parcel as a six-element array followed by the comment list, and the Parcel
 * constructor reads them back in the same order, calling the subclass setValue to restore the
 * value. Any change to the element order must be made in both writeToParcel and that constructor.
 */
package com.zaldalor.shipping.ui.controls.arlViewModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldalor.shipping.ui.controls.ArlFieldType;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;

import java.util.ArrayList;
import java.util.List;

public abstract class ArlItemViewModel<T> implements Parcelable {

    private String key;
    private ArlFieldType fieldType;
    private List<String> parentKeys;
    private Long order;
    CommentParameters commentParameters;
    private List<CommentItem> commentItems;

    /**
     * Leaves parentKeys null; the next constructor also sets them.
     */
    public ArlItemViewModel(String key, ArlFieldType fieldType, Long order,
                            CommentParameters commentParameters, List<CommentItem> commentItems) {
        this.key = key;
        this.fieldType = fieldType;
        this.order = order;
        this.commentParameters = commentParameters;
        this.commentItems = commentItems;
    }

    public ArlItemViewModel(String key, List<String> parentKeys, ArlFieldType fieldType, Long order,
                            CommentParameters commentParameters, List<CommentItem> commentItems) {
        this(key, fieldType, order, commentParameters, commentItems);
        this.parentKeys = parentKeys;
    }

    public ArlItemViewModel(Parcel parcel) {
        // Indexes must match the write order in writeToParcel: 0 key, 1 parentKeys, 2 fieldType, 3
        // value, 4 order, 5 commentParameters.
        Object[]objArray = parcel.readArray(null);

        this.setKey((String)objArray[0]);
        this.setParentKeys((List<String>)objArray[1]);
        this.setFieldType((ArlFieldType)objArray[2]);
        // This calls the subclass setValue before the subclass constructor body runs, so a
        // subclass value field must have no initializer or it would overwrite the restored value.
        this.setValue((T)objArray[3]);
        this.setOrder((Long)objArray[4]);
        this.setCommentParameters((CommentParameters)objArray[5]);


        // Non-null after unparcelling; an item written with a null list comes back with an empty
        // one.
        this.commentItems = new ArrayList<>();
        parcel.readList(this.commentItems, CommentItem.class.getClassLoader());
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getParentKeys() {
        return parentKeys;
    }

    public void setParentKeys(List<String> parentKeys) {
        this.parentKeys = parentKeys;
    }

    public ArlFieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(ArlFieldType fieldType) {
        this.fieldType = fieldType;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    public CommentParameters getCommentParameters() {
        return commentParameters;
    }

    public void setCommentParameters(CommentParameters commentParameters) {
        this.commentParameters = commentParameters;
    }

    public List<CommentItem> getCommentItems() {
        return commentItems;
    }

    public void setCommentItems(List<CommentItem> commentItems) {
        this.commentItems = commentItems;
    }

    public void addCommentItem(CommentItem commentItem) {
        // Creates the list lazily, since the constructors accept null.
        if (commentItems == null) {
            commentItems = new ArrayList<>();
        }
        commentItems.add(commentItem);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        this.writeToParcel(parcel);
    }


    abstract public T getValue();
    abstract public void setValue(T value);

    protected Parcel writeToParcel(Parcel parcel)
    {
        // Every element must be a type Parcel can write as a value, such as a String, List, enum
        // or Parcelable, or writing fails.
        parcel.writeArray(new Object[]{this.getKey(), this.getParentKeys(), this.getFieldType(), this.getValue(), this.getOrder(), this.getCommentParameters()});
        parcel.writeList(this.commentItems);
        return parcel;
    }
}
