/*
 * Contract for an in-memory bitmap cache keyed by string: add, remove, look up and test for an
 * entry.
 */
package arl.terminal.marinelogger.tools;

import android.graphics.Bitmap;

public interface IImageMemoryCache {
    void add(String key, Bitmap bitmap);
    void remove(String key);
    Bitmap getBitmapFromCache(String key);
    boolean isExistsBitmapInCache(String key);
}
