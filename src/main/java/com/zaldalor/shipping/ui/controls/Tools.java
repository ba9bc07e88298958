/*
 * Static helper that cuts a string to at most a given number of characters.
 */
package com.zaldalor.shipping.ui.controls;

public class Tools
{
    /**
     * Null passes through, and text no longer than limit comes back as is. For example, "abcdef"
     * with limit 4 gives "abcd".
     */
    public static String truncate(String text, int limit)
    {
        if (text != null && text.length() > limit)
        {
            text = text.substring(0, limit);
        }
        return text;
    }
}
