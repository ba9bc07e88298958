/*
 * Hosts the milestone logging screens in a ViewPager whose pages come from
 * MilestoneLogPagerAdapter, including a confirmation page and a history page. onCreate reads the
 * cluster, milestone, log id and mode from the launching intent and saved state, then builds the
 * pager, and fragments read these values back through the public getters. Back presses, the home
 * button, search callbacks and activity results all go to the confirmation fragment, which calls
 * toBack to perform the real back navigation. When animations are enabled, the enter transition is
 * held until that fragment's view is about to draw.
 */
package arl.terminal.marinelogger.ui.view.logMilestone;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.adapters.MilestoneLogPagerAdapter;
import arl.terminal.marinelogger.common.ZoomOutPageTransformer;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.ui.view.ActivityBase;
import arl.terminal.marinelogger.ui.view.search.SearchFragment;
import arl.terminal.marinelogger.ui.view.search.SearchResult;
import arl.terminal.marinelogger.ui.view.settings.AnimationSwitcher;

public class LogMilestoneActivity extends ActivityBase implements MilestoneLogPagerAdapter.PagerClickListener, SearchFragment.onSearchFinishedListener {

    public static final String CARD_VALUE = "CARD_VALUE";
    public static final String CARD_POSITION = "CARD_POSITION";
    public static final String CARD_RESULT_VALUE = "CARD_RESULT_VALUE";
    public static final String CARD_RESULT_POSITION = "CARD_RESULT_POSITION";

    public static final int REQUEST_UPDATE_CARD = 103;
    public static final int REQUEST_ADD_CARD = 102;

    public static final int RESULT_SAVE_CARD = 101;
    public static final int RESULT_CANCEL_CARD = 100;

    /**
     * Bundle key under which the log id survives recreation, so an id set through
     * setMilestoneLogId after launch takes precedence over the intent extra.
     */
    private static final String MILESTONE_LOG_ID_KEY = "MILESTONE_LOG_ID_KEY";

    private ViewPager viewPager;
    private MilestoneLogPagerAdapter pageAdapter;

    private String clusterId = null;
    private String milestoneId = null;
    private String parentLogId = null;
    private String milestoneLogId = null;
    private Boolean isDraft = false;

    private ActivityMode activityMode;

    public LogMilestoneActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //postpone entry transition for shared element
        if (AnimationSwitcher.isAnimationEnabled(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        }

        setContentView(R.layout.activity_log_milestone);
        setTitle(R.string.title_activity_milestone_log);

        initParameters(savedInstanceState);
        initViewPager(activityMode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putString(MILESTONE_LOG_ID_KEY, milestoneLogId);
    }

    private void initParameters(Bundle savedInstanceState) {

        Boolean isDraft = getIntent().getBooleanExtra(getResources().getString(R.string.milestone_log_is_draft_extra), false);
        String clusterId = getIntent().getStringExtra(getResources().getString(R.string.milestone_cluster_id_extra));
        // Every mode requires a cluster id; without one the activity throws a RuntimeException
        // during onCreate.
        if (clusterId == null) {
            throw new RuntimeException(getResources().getString(R.string.log_milestone_activity_invalid_intent));
        }

        String milestoneLogId = getIntent().getStringExtra(getResources().getString(R.string.milestone_log_id_extra)); //NULL is a valid value for a new milestone
        // When there is saved state, its value replaces the intent's, even if the saved value is
        // null.
        if (savedInstanceState != null) {
            milestoneLogId = savedInstanceState.getString(MILESTONE_LOG_ID_KEY);
        }

        String milestoneId = null;
        String parentLogId = null;
        // Falls back to the simple mode when the intent carries no mode extra.
        ActivityMode activityMode = ActivityMode.valueOf(getIntent().getIntExtra(getResources().getString(R.string.milestone_activity_mode_extra), ActivityMode.MILESTONE_ACTIVITY_MODE_SIMPLE.getValue()));

        // Outside the edit modes, a missing log id means a new log, so a milestone id is mandatory
        // and an optional parent log id is read. For example, simple mode with no log id and
        // milestone id "m1" gives milestoneId "m1" and the parent id from the extra, or null.
        // Field-edit mode reads the milestone id without requiring it, and simple edit mode leaves
        // both null.
        if (activityMode != ActivityMode.EDIT_MILESTONE_ACTIVITY_MODE_SIMPLE && activityMode != ActivityMode.EDIT_MILISTONE_ACTIVITY_MODE_FIELDS) {

            if (milestoneLogId == null) {
                milestoneId = getIntent().getStringExtra(getResources().getString(R.string.milestone_id_extra));

                if (milestoneId == null) {
                    throw new RuntimeException(getResources().getString(R.string.log_milestone_activity_invalid_intent));
                }

                parentLogId = getIntent().getStringExtra(getResources().getString(R.string.milestone_log__parent_id_extra));
            }
        }
        else if (activityMode == ActivityMode.EDIT_MILISTONE_ACTIVITY_MODE_FIELDS){
            milestoneId = getIntent().getStringExtra(getResources().getString(R.string.milestone_id_extra));
        }

        this.milestoneId = milestoneId;
        this.clusterId = clusterId;
        this.parentLogId = parentLogId;
        this.milestoneLogId = milestoneLogId;
        this.activityMode = activityMode;
        this.isDraft = isDraft;
    }

    //startPostponedEnterTransition
    @Override
    public void setStartPostTransition(final View view) {
        // One-shot listener: on the first pre-draw it removes itself, resumes the postponed
        // transition and starts the fragment's animation. Returning false cancels that first
        // drawing pass.
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);

                        startPostponedEnterTransition();

                        // Depends on viewPager and pageAdapter already being set by initViewPager
                        // in onCreate.
                        getConfirmationFragment().startAnimation();
                        return false;
                    }
                });
    }

    private ViewPager getViewPager() {

        return (ViewPager) findViewById(R.id.confirmationViewPager);
    }

  //region Getters And Setters for Fragments

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }

    public String getParentLogId() {
        return parentLogId;
    }

    public void setParentLogId(String parentLogId) {
        this.parentLogId = parentLogId;
    }

    public ActivityMode getActivityMode() {
        return activityMode;
    }

    public void setActivityMode(ActivityMode activityMode) {
        this.activityMode = activityMode;
    }

    public String getMilestoneLogId() {
        return milestoneLogId;
    }

    public void setMilestoneLogId(String milestoneLogId) {
        this.milestoneLogId = milestoneLogId;
    }

    public Boolean getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(Boolean draft) {
        isDraft = draft;
    }

    //endregion

    @Override
    public void invalidateSyncButtonState(){

        super.invalidateSyncButtonState();
    }

    @Override
    public void showToastShort(String text){

        super.showToastShort(text);
    }

    private void initViewPager(ActivityMode activityMode) {

        this.pageAdapter = new MilestoneLogPagerAdapter(this.getFragmentManager(), activityMode, this, this);
        this.viewPager = getViewPager();

        this.viewPager.setAdapter(pageAdapter);
        this.viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // Selecting the history page reloads its list and switches the title to the
                // history title; every other page gets the log title.
                RefreshHistory(i);
                setScreenTitle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Does nothing for any other page, or while the adapter has not been created yet.
     */
    public void RefreshHistory(int position) {

        //Refresh History landing
        if (position == MilestoneLogPagerAdapter.HistoryScreen && pageAdapter != null) {
            pageAdapter.RefreshHistory();
        }
    }

    private void setScreenTitle(int fragmentPosition) {

        if (fragmentPosition != MilestoneLogPagerAdapter.HistoryScreen) {
            this.setTitle(R.string.title_activity_milestone_log);
        } else {
            this.setTitle(getResources().getString(R.string.title_history_log_activity));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both calls receive every result whatever its request code, and the fragment decides
        // which results apply to it.
        getConfirmationFragment().redirectToPhotoLogging(requestCode, resultCode, data);

        getConfirmationFragment().checkCommentResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar home arrow and the back key follow the same path through the
                // fragment.
                getConfirmationFragment().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Matches the tag format FragmentPagerAdapter gives its pages: "android:switcher:" + pager id
     * + ":" + item id. The fragment is found only after the pager has created that page, and the
     * cast requires the page to implement IMilestoneFragment.
     */
    public IMilestoneFragment getConfirmationFragment() {
        return (IMilestoneFragment) getFragmentManager().findFragmentByTag("android:switcher:" + this.viewPager.getId() + ":" + pageAdapter.getItemId(MilestoneLogPagerAdapter.ConfirmationScreen));
    }

    public void hideSoftKeyboard() {

        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {

        // Back does not leave the screen directly; the fragment decides, and it calls toBack when
        // leaving.
        getConfirmationFragment().onBackPressed();
    }

    /**
     * Skips the override above so that the platform back behaviour runs.
     */
    public void toBack() {

        super.onBackPressed();
    }

    @Override
    public void onSearchFinished(SearchResult result) {

        getConfirmationFragment().onSearchFinished(result);
    }

    @Override
    public void onSearchStarted() {

        getConfirmationFragment().onSearchStarted();
    }
}
