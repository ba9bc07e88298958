/*
 * Animates ViewPager pages as they scroll. A page more than one position away is hidden. A nearer
 * page shrinks toward 85% size and fades toward 50% alpha as it moves off centre, and is shifted
 * inward so it stays close to its neighbour.
 */
package arl.terminal.marinelogger.common;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }

        // For example, position 0.1 gives max(0.85, 0.9) = 0.9, and from |position| 0.15 onward
        // the scale stays at 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float verticalMargin = page.getHeight() * (1 - scaleFactor) / 2;
        float horizontalMargin = page.getWidth() * (1 - scaleFactor) / 2;
        page.setTranslationX(position < 0 ? horizontalMargin - verticalMargin / 2 : -horizontalMargin + verticalMargin / 2);
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        // Maps scale 0.85..1 linearly onto alpha 0.5..1, so scale 0.9 gives 0.5 + (0.05 / 0.15) *
        // 0.5 ≈ 0.667.
        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
