/*
 * Hosts a ViewPager for picking a milestone within one cluster, with a history page, and keeps the
 * title in step with the visible page. onCreate requires a cluster id extra, looks up the cluster
 * name once through MilestoneService, and reads the activity mode extra before building the pager.
 * When animations are enabled, the enter transition is postponed. The pager adapter later calls
 * setStartPostTransition, which starts that transition just before its view is first drawn.
 */
package arl.terminal.marinelogger.ui.view.slectMilestone;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.adapters.SelectMilestoneLogPagerAdapter;
import arl.terminal.marinelogger.common.ZoomOutPageTransformer;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.db.MilestoneDBRepository;
import arl.terminal.marinelogger.domain.services.MilestoneService;
import arl.terminal.marinelogger.ui.view.ActivityBase;
import arl.terminal.marinelogger.ui.view.settings.AnimationSwitcher;

public class SelectLogMilestoneActivity extends ActivityBase implements SelectMilestoneLogPagerAdapter.PagerClickListener {

    private SelectMilestoneLogPagerAdapter pageAdapter;
    /**
     * Looked up once in onCreate; when it is null, titles fall back to the generic
     * select-milestone string.
     */
    private String clusterName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //postpone entry transition for shared element
        if (AnimationSwitcher.isAnimationEnabled(this)) {
            // Resumed by setStartPostTransition; with animations off, nothing is held back.
            postponeEnterTransition();
        }

        setContentView(R.layout.screens_activity_select_log_milestone);

        String clusterId = getIntent().getStringExtra(getResources().getString(R.string.milestone_cluster_id_extra));
        // Without a cluster id nothing can be loaded, so creation fails at once with a
        // RuntimeException.
        if (clusterId == null) {
            throw new RuntimeException(getResources().getString(R.string.log_milestone_activity_invalid_intent));
        }

        clusterName = new MilestoneService(new MilestoneDBRepository()).getFirstOrDefaultMilestoneClusterNameById(clusterId);
        // The grid page title is set here because no page-change event has fired yet for the first
        // page.
        setScreenTitle(SelectMilestoneLogPagerAdapter.MilestonesGrid);

        // If the mode extra is missing, BASE_ACTIVITY_MODE's value is used.
        ActivityMode activityMode = ActivityMode.valueOf(getIntent().getIntExtra(
                getResources().getString(R.string.milestone_activity_mode_extra), ActivityMode.BASE_ACTIVITY_MODE.getValue()));
        initViewPager(activityMode);
    }

    private void initViewPager(ActivityMode activityMode) {
        pageAdapter = new SelectMilestoneLogPagerAdapter(getFragmentManager(), activityMode, this, this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.select_milestone_view_pager);
        viewPager.setAdapter(pageAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The history page is refreshed each time it is selected, so it includes logs made
                // since it was built.
                if (i == SelectMilestoneLogPagerAdapter.HistoryScreen) {
                    pageAdapter.RefreshHistory();
                }
                setScreenTitle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void setScreenTitle(int position) {
        // For example, the history position gives the history title; any other position shows the
        // cluster name, or the generic title when that name is null.
        if (position == SelectMilestoneLogPagerAdapter.HistoryScreen) {
            setTitle(R.string.title_history_log_activity);
        } else if (clusterName != null) {
            setTitle(clusterName);
        } else {
            setTitle(R.string.screens_title_select_log_milestone);
        }
    }

    //startPostponedEnterTransition
    @Override
    public void setStartPostTransition(final ViewGroup parent) {
        parent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the transition is started only on the
                // first pre-draw; returning true lets that frame draw.
                parent.getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return true;
            }
        });
    }
}
