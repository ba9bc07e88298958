/*
 * Marks a menu item as a limited feature by appending an icon after its title.
 */
package com.zaldalor.shipping.general.tools.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MenuItem;

import com.zaldalor.shipping.general.tools.R;

public class MenuItemStylizer {

    public static void setDisabledFeatureStyle(final MenuItem menuItem, final Context context) {
        // Two spaces are appended so the image span replaces the last one, while the first keeps a
        // gap between the title and the icon.
        SpannableStringBuilder ssb = new SpannableStringBuilder(menuItem.getTitle() + "  ");

        // Span with start and end positions, flags:
        ssb.setSpan(new ImageSpan(context, R.drawable.ic_limited_functionality), ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        menuItem.setTitle(ssb);
    }
}
