/*
 * Custom toolbar view showing a time icon and a location icon with a progress bar. initialize
 * inflates the layout, registers three local broadcast receivers for location options, location
 * and time changes, and draws the stored state; each receiver routes to handleLocation or
 * handleTime, and onDetachedFromWindow unregisters all three. handleTime picks the time icon from
 * trustworthiness. handleLocation shows an undefined or expired icon at once, or otherwise
 * animates the bar over the remaining validity and switches to the untrusted icon when it
 * finishes.
 */
package com.zaldalor.shipping.general.timeAndLocation.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaldalor.shipping.general.timeAndLocation.ArlTimeAndLocationLoggerProvider;
import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocation;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocationProvider;
import com.zaldalor.shipping.general.timeAndLocation.location.ArlLocationProviderOptions;
import com.zaldalor.shipping.general.timeAndLocation.location.LocationStorage;
import com.zaldalor.shipping.general.timeAndLocation.location.LocationStorageEvents;
import com.zaldalor.shipping.general.timeAndLocation.location.ProgressBarAnimation;
import com.zaldalor.shipping.general.timeAndLocation.time.ArlTime;
import com.zaldalor.shipping.general.timeAndLocation.time.TimeStorage;
import com.zaldalor.shipping.general.timeAndLocation.time.TimeStorageEvents;
import com.zaldalor.shipping.timeAndLocation.R;

import org.slf4j.Logger;

public class TimeAndLocationToolbarIcon extends RelativeLayout {

    private final Logger logger = ArlTimeAndLocationLoggerProvider.get(TimeAndLocationToolbarIcon.class);

    public TimeAndLocationToolbarIcon(Context context) {
        super(context);
        initialize(context);
    }

    public TimeAndLocationToolbarIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);

    }

    public TimeAndLocationToolbarIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with registration in initialize, which runs once at construction rather than on
        // attach, so after detaching the icons stop following broadcasts.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(locationChangedReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(locationOptionsChangedReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(timeChangedReceiver);
    }

    private View view;
    private ProgressBar progressBar;
    private ImageView locationIconImage;
    private BroadcastReceiver locationOptionsChangedReceiver;
    private BroadcastReceiver locationChangedReceiver;
    private BroadcastReceiver timeChangedReceiver;
    private ImageView timeIconImage;

    private void initialize(Context context) {

        // Passing this as root attaches the layout to this view and returns this, so the
        // findViewById calls search its children.
        view = inflate(context, R.layout.arl_tal_toolbar_icon, this);


        progressBar = (ProgressBar) view.findViewById(R.id.arl_tal_location_toolbar_icon_progressbar);
        locationIconImage = (ImageView) view.findViewById(R.id.arl_tal_location_toolbar_icon_image);
        timeIconImage = (ImageView) view.findViewById(R.id.arl_tal_time_toolbar_icon_image);

        IntentFilter optionsChangedFilter = new IntentFilter(ArlLocationProvider.Events.OptionsChanged.INTENT);
        locationOptionsChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The options intent carries no location, so the current one is read from the
                // provider and redrawn against the new expiration time.
                ArlLocation location = ArlLocationProvider.getInstance().get();
                logger.info("[ICON/Location] Update location toolbar icon due to options changed");
                handleLocation(location);
            }
        };

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(locationOptionsChangedReceiver, optionsChangedFilter);


        IntentFilter locationChangedFilter = new IntentFilter(LocationStorageEvents.LocationChanged.INTENT);

        locationChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The location arrives serialized in the extra, so this copy is drawn without
                // re-reading storage.
                ArlLocation location = (ArlLocation) intent.getSerializableExtra(LocationStorageEvents.LocationChanged.LOCATION);
                logger.info("[ICON/Location] Update location toolbar icon");
                handleLocation(location);
            }
        };

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                locationChangedReceiver,
                locationChangedFilter);


        IntentFilter timeChangedFilter = new IntentFilter(TimeStorageEvents.TimeChanged.INTENT);

        timeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The time likewise comes as a serialized extra.
                ArlTime time = (ArlTime) intent.getSerializableExtra(TimeStorageEvents.TimeChanged.TIME);
                logger.info("[ICON/Time] Update location toolbar icon");
                handleTime(time);
            }
        };

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                timeChangedReceiver,
                timeChangedFilter);

        // Draws the stored location and time at once so the icons do not wait for the first
        // broadcast.
        handleLocation(LocationStorage.getInstance(context).getOrDefault());
        handleTime(TimeStorage.getInstance(context).get());

    }

    private void handleTime(ArlTime time) {

        // UNDEFINED is only logged and, like any other value, leaves the previous image in place.
        switch (time.getTrustworthiness()){

            case UNTRUSTED:
                timeIconImage.setImageResource(R.drawable.arl_tal_time_toolbar_icon_untrusted);
                break;
            case TRUSTED:
                timeIconImage.setImageResource(R.drawable.arl_tal_time_toolbar_icon_trusted);
                break;
            case UNDEFINED:
                logger.error("Undefined is impossible state for time");
                break;
            default:
                break;
        }

    }

    private void handleLocation(final ArlLocation location) {

        // An undefined location skips the expiry check and any animation.
        if (location.isUndefined()){
            locationIconImage.setImageResource(R.drawable.arl_tal_location_toolbar_icon_undefined);
            return;
        }

        final ArlLocationProviderOptions options = ArlLocationProvider.getInstance().getOptions();
        // Milliseconds of validity left under the current expiration time; zero or less is treated
        // as expired.
        long expirationTimeLeft = location.getExpireMillis(options.getExpirationTime());

        if (expirationTimeLeft <= 0) {
            locationIconImage.setImageResource(R.drawable.arl_tal_location_toolbar_icon_untrusted);
            return;
        }

        // The 0 to 100 range is the percentage of expiration time used up; setFrom below moves the
        // start point.
        ProgressBarAnimation pbAnimation = new ProgressBarAnimation(progressBar, 0, 100);

        pbAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The trusted or untrusted icon is set only when the animation starts, so the
                // previous image shows until then.
                if (location.getTrustworthiness() == Trustworthiness.TRUSTED)
                    locationIconImage.setImageResource(R.drawable.arl_tal_location_toolbar_icon_trusted);
                else
                    locationIconImage.setImageResource(R.drawable.arl_tal_location_toolbar_icon_untrusted);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // When the remaining time runs out the location counts as expired, so the icon
                // falls back to untrusted and the bar resets to empty.
                locationIconImage.setImageResource(R.drawable.arl_tal_location_toolbar_icon_untrusted);
                progressBar.clearAnimation();
                progressBar.setProgress(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The bar therefore reaches 100 exactly when the location expires.
        pbAnimation.setDuration(expirationTimeLeft);

        // Percentage of the expiration time already used: with 60000 ms expiration and 15000 ms
        // left, (60000 - 15000) / 60000 * 100 = 75, so the bar runs from 75 to 100 over 15
        // seconds; the float cast before dividing avoids integer truncation.
        float startProgress = (float) (options.getExpirationTime().getMillis() - expirationTimeLeft) / options.getExpirationTime().getMillis() * 100.0F;
        pbAnimation.setFrom(startProgress);

        // Each call starts a fresh animation on the bar from the recomputed start point.
        progressBar.startAnimation(pbAnimation);
    }

}
