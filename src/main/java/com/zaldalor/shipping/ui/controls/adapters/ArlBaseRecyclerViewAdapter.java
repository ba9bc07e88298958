/*
 * Base adapter for RecyclerViews whose items live in a LinkedHashMap keyed by string. Insertion
 * order gives the adapter positions, and the item count is the map size. onCreateViewHolder and
 * onBindViewHolder forward to the abstract initViewHolder and bindItemViewHolder, which subclasses
 * implement. Helper methods build the OCR, barcode and comment parameter objects for the controls
 * being bound.
 */
package com.zaldalor.shipping.ui.controls.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaldalor.shipping.ui.controls.BarcodeParameters;
import com.zaldalor.shipping.ui.controls.OcrParameters;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;
import com.zaldalor.shipping.ui.controls.arlControls.arlComment.CommentParameters;
import com.zaldalor.shipping.ui.controls.arlViewModels.ArlItemViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class ArlBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<ArlBaseRecyclerViewAdapter.ViewHolder> {

    protected Context context;
    protected ArlCommentListener commentListener;

    /**
     * Base row holder that records the key of the bound value, plus a parent key, so a row can be
     * matched back to its map entry.
     */
    public static class ViewHolder<T> extends RecyclerView.ViewHolder {
        String key;
        String parentKey;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected LinkedHashMap<String, T> values;

    /**
     * Subclasses set this when a bound control reports a real value change.
     */
    protected boolean dataChanged = false;

    public ArlBaseRecyclerViewAdapter(Context context, LinkedHashMap<String, T> values) {
        this.context = context;
        // A null map is replaced with an empty one, so values is never null after construction.
        this.values = values == null ? new LinkedHashMap<String, T>() : values;
    }

    public void setCommentListener(ArlCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * The context must be an Activity; any other Context throws ClassCastException here.
     */
    protected FragmentManager getFragmentManager() {
        Activity activity = (Activity) context;
        return activity.getFragmentManager();
    }

    /**
     * Copies every value into a list on each call, so a lookup takes time linear in the map size.
     * An index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    protected T getValue(int index) {
        ArrayList<T> list = new ArrayList<T>(values.values());
        return list.get(index);
    }

    /**
     * Returns a new list, so changing it does not alter the adapter's map, although the items
     * themselves are shared.
     */
    public ArrayList<T> getValueList() {
        return new ArrayList<T>(values.values());
    }

    public T getValueByKey(String key) {
        return values.get(key);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return initViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    protected abstract ViewHolder initViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(ViewHolder holder, int position);

    protected abstract int getLayoutId(int viewType);

    /**
     * The visibility flag is stored inverted: isOcrVisible true gives hideOcr false.
     */
    protected OcrParameters getOcrParameters(boolean enableOcr, boolean isOcrVisible) {
        OcrParameters ocrParameters = new OcrParameters();
        ocrParameters.setEnableOcr(enableOcr);
        ocrParameters.setHideOcr(!isOcrVisible);
        return ocrParameters;
    }

    protected BarcodeParameters getBarcodeParameters(boolean enableBarcode, boolean isBarcodeVisible) {
        BarcodeParameters barcodeParameters = new BarcodeParameters();
        barcodeParameters.setEnableBarcode(enableBarcode);
        barcodeParameters.setHideBarcode(!isBarcodeVisible);
        return barcodeParameters;
    }

    /**
     * Sets the model's comment items as the value of the parameters that getCommentParameters
     * returns. A null model or null parameters both give null.
     */
    protected CommentParameters getCommentParameters(ArlItemViewModel model) {
        if (model == null) {
            return null;
        }
        CommentParameters commentParameters = model.getCommentParameters();
        if (commentParameters != null) {
            commentParameters.setValue(model.getCommentItems());
        }
        return commentParameters;
    }
}
