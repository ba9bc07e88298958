/*
 * Keeps decoded bitmaps in an LRU cache whose budget is one eighth of the heap the VM may use,
 * counted in kilobytes. When the cache is full, the least recently used bitmaps are evicted, and
 * both add and the lookups count as use.
 */
package arl.terminal.marinelogger.tools;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageMemoryCache implements IImageMemoryCache {
    private LruCache<String,Bitmap> imageMemoryCache;

    public ImageMemoryCache(){ init(); }

    private void init(){
        if(imageMemoryCache == null){
            // maxMemory is in bytes, so this is kilobytes; a 256 MB heap gives 262144 KB and a
            // cache of 32768 KB.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            imageMemoryCache = new LruCache<String, Bitmap>(cacheSize){
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Entry size is also in kilobytes, matching the unit of cacheSize; a 1000 by
                    // 1000 ARGB_8888 bitmap, at 4 bytes per pixel, counts as 3906.
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
    }

    public void add(String key, Bitmap value){
        // A key already present keeps its first bitmap; to replace it, call remove first.
        if (this.imageMemoryCache.get(key) == null)
            this.imageMemoryCache.put(key, value);
    }

    public void remove(String key){
        // Looking the key up first means a missing key is ignored; the lookup also marks the entry
        // as recently used just before it is removed.
        if(imageMemoryCache != null && getBitmapFromCache(key) != null){
            this.imageMemoryCache.remove(key);
        }
    }

    public Bitmap getBitmapFromCache(String key) {
        return this.imageMemoryCache.get(key);
    }

    public boolean isExistsBitmapInCache(String key){
        return (imageMemoryCache != null && imageMemoryCache.get(key) != null);
    }

}
