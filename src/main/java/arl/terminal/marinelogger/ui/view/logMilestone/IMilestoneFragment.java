/*
 * Contract through which LogMilestoneActivity forwards back navigation, search events, activity
 * results and the entry animation to the fragment on its confirmation page.
 */
package arl.terminal.marinelogger.ui.view.logMilestone;

import android.content.Intent;

import arl.terminal.marinelogger.ui.view.search.SearchResult;

import com.zaldalor.shipping.photologging.photoLoggingResponse.PhotoLoggingResponse;

/**
 * Interface for milestone fragments
 */
public interface IMilestoneFragment {

    void onBackPressed();

    void onSearchFinished(SearchResult searchResult);

    void onSearchStarted();

    void startAnimation();

    String getScreenTitle();

    PhotoLoggingResponse redirectToPhotoLogging(int requestCode, int resultCode, Intent data);

    void checkCommentResult(int requestCode, int resultCode, Intent data);
}
