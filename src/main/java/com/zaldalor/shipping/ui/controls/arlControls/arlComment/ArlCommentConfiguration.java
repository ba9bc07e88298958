/*
 * Comment control whose value is a list of CommentItem, with the number of items shown next to the
 * icon. A CommentParameters object decides whether the control is enabled and visible, and what a
 * click does. When enabled, a click opens ArlAddCommentActivity for a result, passing it the
 * parameters' field configuration. When disabled, a click shows a limited-functionality dialog.
 * The host Activity is found by unwrapping the view's context.
 */
package com.zaldalor.shipping.ui.controls.arlControls.arlComment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlAddCommentActivity;
import com.zaldalor.shipping.ui.controls.activities.arlComments.CommentItem;
import com.zaldalor.shipping.ui.controls.dialogs.ArlLimitedFunctionalityDialog;

import java.util.ArrayList;

public class ArlCommentConfiguration extends ArlComment<ArrayList<CommentItem>> {

    private static final class VARIABLES {
        private static final String valueName = "arlCommentConfiguration_value";
    }

    /**
     * Stays null until setCommentParameters is called; click handling reads it.
     */
    private CommentParameters commentParameters = null;

    public ArlCommentConfiguration(Context context) {
        super(context);
    }

    public ArlCommentConfiguration(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArlCommentConfiguration(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void saveValueIntoBundle(Bundle bundle) {
        // An empty list is not written, so restoring reads null and the value becomes null.
        if (isValueEmpty()) return;

        bundle.putParcelableArrayList(VARIABLES.valueName, value);
    }

    @Override
    public void initializeLayout(Context context) {
        // This layout must hold both the image view and the comment_amount text view.
        View.inflate(context, R.layout.arl_comment_with_count, this);
    }

    @Override
    protected ArrayList<CommentItem> getValueFromBundle(Bundle bundle) {
        return bundle.getParcelableArrayList(VARIABLES.valueName);
    }

    public void setCommentParameters(CommentParameters commentParameters) {
        this.commentParameters = commentParameters;
        // Null parameters mean disabled and hidden (GONE); for example enableComment true with
        // hideComment false gives an enabled, visible control.
        boolean enabled = (commentParameters != null && commentParameters.getEnableComment());
        setEnabled(enabled);
        setVisibility((commentParameters == null || commentParameters.getHideComment()) ? View.GONE : View.VISIBLE);
        if(enabled)
            setOnClickListener(view -> onCommentControlClick(view));
        else
            setOnClickListener(view -> ArlLimitedFunctionalityDialog.show(getFragmentManager()));
    }

    @Override
    public void setValue(ArrayList<CommentItem> newValue) {
        // Unlike the base, this skips only when both are null, so passing the same list instance
        // again still refreshes the count after it was changed in place.
        boolean areNull = (value == null && newValue == null);
        if (areNull) return;

        value = newValue;

        refreshCommentImage();
    }

    /**
     * Creates the list on first use; each call appends, duplicates included, and updates the shown
     * count.
     */
    public void addItemValue(CommentItem newValue){
        if (value == null)
            value = new ArrayList<CommentItem>();

        value.add(newValue);

        refreshCommentImage();
    }

    @Override
    public boolean isValueEmpty() {
        return value == null || value.size() == 0;
    }

    public CommentParameters getCommentParameters() {
        return commentParameters;
    }

    @Override
    public void refreshCommentImage() {
        setFullImage((value != null) ? value.size() : 0);
    }

    /**
     * For example 3 items show the full icon with "3". An empty list hides the count with GONE, so
     * it takes no space in the layout.
     */
    @Override
    protected void setFullImage(int valueLength){
        ImageView commentImageView = getCommentImageView();
        TextView commentAmountView = getCommentAmountView();
        if (valueLength > 0){
            commentImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_comment_full));
            commentAmountView.setText(String.valueOf(valueLength));
            commentAmountView.setVisibility(View.VISIBLE);
        }else{
            commentImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_comment_empty));
            commentAmountView.setText("");
            commentAmountView.setVisibility(View.GONE);
        }
    }

    private TextView getCommentAmountView(){
        return (TextView) findViewById(R.id.comment_amount);
    }

    private void onCommentControlClick(View button) {

        // The configuration list is copied into a new ArrayList for the extra. The activity is
        // started only if something resolves the intent. Its result goes to the host Activity, not
        // to this view.
        Intent intent = new Intent(getActivity(), ArlAddCommentActivity.class);
        intent.putParcelableArrayListExtra(
                "commentConfigurationExtra",
                new ArrayList<>(
                        commentParameters.getCommentConfiguration()
                )
        );
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(intent, ArlAddCommentActivity.COMMENT_EVENTS_REQUEST);
        }

    }

    /**
     * Walks the ContextWrapper chain through base contexts and returns the first Activity, or null
     * when none is found.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    private FragmentManager getFragmentManager(){
        return getActivity().getFragmentManager();
    }

}
