/*
 * Builds the pages of the milestone logging screen: a confirmation page at position 0 and a
 * history page at position 1. The activity mode picks the confirmation fragment, and child and
 * edit modes show only that page. instantiateItem keeps the history fragment so RefreshHistory can
 * reach it. Each time page 0 is instantiated, a transition start view may be handed to the
 * listener.
 */
package arl.terminal.marinelogger.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.ui.view.history.HistoryMilestonesFragment;
import arl.terminal.marinelogger.ui.view.logMilestone.MilestoneChildFragment;
import arl.terminal.marinelogger.ui.view.logMilestone.MilestoneFieldsFragment;
import arl.terminal.marinelogger.ui.view.logMilestone.MilestoneFragment;
import arl.terminal.marinelogger.ui.view.settings.AnimationSwitcher;

public class MilestoneLogPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page positions, compared with the index in getItem and instantiateItem.
     */
    public static final int ConfirmationScreen = 0;
    public static final int HistoryScreen = 1;

    private Context context;
    private ActivityMode activityMode;
    private PagerClickListener listener;
    private HistoryMilestonesFragment historyMilestonesFragment;


    public MilestoneLogPagerAdapter(FragmentManager fm, ActivityMode activityMode, Context context, PagerClickListener listener) {
        super(fm);
        this.context = context;
        this.activityMode = activityMode;
        this.listener = listener;
    }

    /**
     * Creates a fresh fragment for a page. MILISTONE is spelled as in the enum.
     */
    @Override
    public Fragment getItem(int i) {
        if (i == ConfirmationScreen) {
            switch (activityMode) {
                case MILISTONE_ACTIVITY_MODE_FIELDS:
                case EDIT_MILISTONE_ACTIVITY_MODE_FIELDS:
                    return new MilestoneFieldsFragment();
                case MILESTONE_CHILD_ACTIVITY_MODE:
                    return new MilestoneChildFragment();
                default:
                    return new MilestoneFragment();
            }
        } else if (i == HistoryScreen) {
            return new HistoryMilestonesFragment(true);
        }
        // Only reached for a position other than the two constants.
        return null;
    }

    @Override
    public int getCount() {
        // Three modes give a single confirmation page; every other mode also shows history.
        return activityMode.equals(ActivityMode.MILESTONE_CHILD_ACTIVITY_MODE)
                || activityMode.equals(ActivityMode.EDIT_MILESTONE_ACTIVITY_MODE_SIMPLE)
                || activityMode.equals(ActivityMode.EDIT_MILISTONE_ACTIVITY_MODE_FIELDS) ? 1 : 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment held by the manager or one made with getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        switch (position) {
            // The casts only check that the fragment matches the current mode; the same object is
            // returned.
            case ConfirmationScreen:
                this.startAnimation(container);
                switch (activityMode) {
                    case MILISTONE_ACTIVITY_MODE_FIELDS:
                    case EDIT_MILISTONE_ACTIVITY_MODE_FIELDS:
                        return (MilestoneFieldsFragment) fragment;
                    case MILESTONE_CHILD_ACTIVITY_MODE:
                        return (MilestoneChildFragment) fragment;
                    default:
                        return (MilestoneFragment) fragment;
                }
            case HistoryScreen:
                //reference to fragment from instance method for refreshing data
                historyMilestonesFragment = ((HistoryMilestonesFragment) fragment);
                return historyMilestonesFragment;
        }
        return null;
    }

    /**
     * Has no effect until the history page has been instantiated.
     */
    public void RefreshHistory() {
        if (historyMilestonesFragment != null) {
            historyMilestonesFragment.refreshHistory();
        }
    }

    /**
     * Needs animations switched on and Lollipop or later. The loggable_item card is added to the
     * container and passed to the listener as the shared transition's start view.
     */
    private void startAnimation(ViewGroup container) {
        if (AnimationSwitcher.isAnimationEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View view = LayoutInflater.from(context).inflate(R.layout.loggable_item, container, false);
            CardView card = view.findViewById(R.id.card_view);

            container.addView(view);
            listener.setStartPostTransition(card);

        }

    }

    public interface PagerClickListener {
        void setStartPostTransition(View view);
    }

}
