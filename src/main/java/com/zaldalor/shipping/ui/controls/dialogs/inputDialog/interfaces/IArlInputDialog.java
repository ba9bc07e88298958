/*
 * Abstracts a dialog that takes its settings as a Bundle, is shown through a FragmentManager under
 * a tag, and reports comments to a listener.
 */
package com.zaldalor.shipping.ui.controls.dialogs.inputDialog.interfaces;

import android.app.FragmentManager;
import android.os.Bundle;

import com.zaldalor.shipping.ui.controls.activities.arlComments.ArlCommentListener;

public interface IArlInputDialog {

	 void setArguments(Bundle arguments);
	 void show(FragmentManager fragmentManager, String tag);
	 void setOnCommentListener(ArlCommentListener commentListener);
}
