/*
 * Shows a fixed message dialog. The static show() creates the fragment under a fixed tag, and
 * onCreateDialog inflates the message layout and makes links in its text clickable before wrapping
 * it in a plain AlertDialog with no buttons.
 */
package com.zaldalor.shipping.ui.controls.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.shipping.general.uicontrols.R;

public class ArlLimitedFunctionalityDialog extends DialogFragment {
    private static final String TAG = "limitedFunctionalityMessageFragment";

    public static void show(FragmentManager fragmentManager) {
        new ArlLimitedFunctionalityDialog().show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog becomes the view's container through
        // setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.arl_limited_functionality_message, null);

        linkifyExpandableText(view);

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }

    private void linkifyExpandableText(View view) {
        TextView limitedFunctionalityTextView = (TextView) view.findViewById(R.id.arl_limited_functionality_text_view);
        // Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the text
        // into tappable links.
        Linkify.addLinks(limitedFunctionalityTextView, Linkify.ALL);
    }
}
