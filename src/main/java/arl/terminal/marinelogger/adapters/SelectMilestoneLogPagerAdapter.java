/*
 * Builds the pages of the milestone selection screen: a grid at position 0 and history at position
 * 1. CHILD_ACTIVITY_MODE shows only the child grid. instantiateItem keeps the history fragment for
 * RefreshHistory and may hand the container to the listener when the grid page is instantiated.
 */
package arl.terminal.marinelogger.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.ui.view.history.HistoryMilestonesFragment;
import arl.terminal.marinelogger.ui.view.settings.AnimationSwitcher;
import arl.terminal.marinelogger.ui.view.slectMilestone.ChildMilestonesGridFragment;
import arl.terminal.marinelogger.ui.view.slectMilestone.MilestonesGridFragment;

public class SelectMilestoneLogPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page positions, compared with the index in getItem and instantiateItem.
     */
    public static final int MilestonesGrid = 0;
    public static final int HistoryScreen = 1;

    private ActivityMode activityMode;
    private Context context;
    private HistoryMilestonesFragment historyMilestonesFragment;
    private PagerClickListener listener;

    public SelectMilestoneLogPagerAdapter(FragmentManager fm, ActivityMode activityMode, Context context, PagerClickListener listener) {
        super(fm);
        this.activityMode = activityMode;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case MilestonesGrid:
                // The grid type depends only on whether the mode is CHILD_ACTIVITY_MODE.
                if (activityMode == ActivityMode.CHILD_ACTIVITY_MODE) {
                    return new ChildMilestonesGridFragment();
                } else {
                    return new MilestonesGridFragment();
                }

            case HistoryScreen:
                return new HistoryMilestonesFragment(true);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Child mode has only the grid, so history is never instantiated and RefreshHistory does
        // nothing.
        return activityMode.equals(ActivityMode.CHILD_ACTIVITY_MODE) ? 1 : 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment held by the manager or one made with getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        switch (position) {
            case MilestonesGrid:
                this.startAnimation(container);
                if (activityMode == ActivityMode.CHILD_ACTIVITY_MODE) {
                    return (ChildMilestonesGridFragment) fragment;
                } else {
                    return (MilestonesGridFragment) fragment;
                }
            case HistoryScreen:
                // Kept so RefreshHistory can reach this page later.
                historyMilestonesFragment = ((HistoryMilestonesFragment) fragment);
                return historyMilestonesFragment;
        }
        return null;
    }

    public void RefreshHistory() {
        if (historyMilestonesFragment != null) {
            historyMilestonesFragment.refreshHistory();
        }
    }

    /**
     * Unlike the logging pager, no view is inflated here; the container itself is passed as the
     * transition start, and only with animations on and Lollipop or later.
     */
    private void startAnimation(ViewGroup container) {
        if (AnimationSwitcher.isAnimationEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listener.setStartPostTransition(container);
        }
    }

    public interface PagerClickListener {
        void setStartPostTransition(ViewGroup parent);
    }
}
