// Stand-in for the Android Support Library's android.support.v4.view.ViewPager: shows the current page, a fling turns it.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter mAdapter;
    private Object[] mItems = new Object[0];
    private int mCurItem;
    private PageTransformer mPageTransformer;
    private OnPageChangeListener mOnPageChangeListener;
    private final GestureDetector mGestureDetector;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setCurrentItem(mCurItem + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        // The library accepts a null adapter to clear the pager; here null throws.
        mItems = new Object[adapter.getCount()];
        mCurItem = 0;
        populate();
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || item < 0 || item >= mItems.length || item == mCurItem) {
            return;
        }
        mCurItem = item;
        populate();
        if (mOnPageChangeListener != null) {
            // Only onPageSelected is ever called here; the library also reports scroll offsets and
            // scroll-state changes.
            mOnPageChangeListener.onPageSelected(item);
        }
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mPageTransformer = transformer;
        showCurrentPage();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private void populate() {
        mAdapter.startUpdate(this);
        for (int i = Math.max(0, mCurItem - 1); i <= Math.min(mItems.length - 1, mCurItem + 1); i++) {
            if (mItems[i] == null) {
                // Keeps the current page and one neighbour each side, like the library's default,
                // but never destroys pages that fall out of that range.
                mItems[i] = mAdapter.instantiateItem(this, i);
            }
        }
        mAdapter.finishUpdate(this);
        showCurrentPage();
    }

    private void showCurrentPage() {
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            for (int i = 0; i < mItems.length; i++) {
                if (mItems[i] != null && mAdapter.isViewFromObject(child, mItems[i])) {
                    child.setVisibility(i == mCurItem ? VISIBLE : GONE);
                    if (mPageTransformer != null) {
                        mPageTransformer.transformPage(child, i - mCurItem);
                    }
                }
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        showCurrentPage();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return true;
    }
}
