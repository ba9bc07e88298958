/*
 * Hosts the add-comment screen, whose layout carries the field-editing form, and hands the
 * finished comment back to the caller as an activity result.
 */
package com.zaldalor.shipping.ui.controls.activities.arlComments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlAddCommentActivity extends Activity {
    private static final String TAG = "ArlAddCommentActivity";
    public static final int COMMENT_EVENTS_REQUEST = 1128;
    public static final String commentConfigurationExtra = "commentConfigurationExtra";
    public static final String commentResultExtra = "commentResultExtra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.arl_activity_comments);

    }

    /**
     * Puts the comment under commentResultExtra, marks the result RESULT_OK and finishes, so the
     * starting activity receives it in onActivityResult.
     */
    public void close(CommentItem commentItem) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(commentResultExtra, commentItem);

        setResult(Activity.RESULT_OK, resultIntent);

        finish();
    }
}
