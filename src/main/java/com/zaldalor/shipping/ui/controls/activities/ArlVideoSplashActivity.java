/*
 * Plays a raw video resource as a splash screen and then opens another activity. The resource id
 * and the next activity's class name come from this activity's manifest meta-data ("videoResource"
 * and "nextActivity"). They are turned into an android.resource URI and an Intent, and only then
 * is the VideoView set up. Once the video is prepared, playback starts along with a one-second
 * timer, and when it expires the next activity starts and the splash finishes. A playback error
 * starts the next activity at once without finishing the splash.
 */
package com.zaldalor.shipping.ui.controls.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.VideoView;

import com.zaldalor.shipping.general.uicontrols.R;

/**
 * Video Splash Activity
 */

public class ArlVideoSplashActivity extends Activity {
    private static final String TAG = "ArlVideoSplashActivity";

    Intent nextActivityIntent;
    String videoResourcePath;
    int videoResourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arl_activity_video_splash);

        String nextActivity = null;

        try {
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;

            if (metaData == null) {
                throw new Exception("Not found meta-data parameters to create activity");
            }

            // getInt returns 0 when the key is missing, so 0 is treated as no resource given.
            videoResourceId = metaData.getInt("videoResource");
            if (videoResourceId == 0) {
                throw new Exception("Not found video resource parameter to create activity. Add 'videoResource' meta-data parameter.");
            }

            nextActivity = metaData.getString("nextActivity");
            if (nextActivity == null) {
                throw new Exception("Not found next activity parameter to create activity. Add 'nextActivity' meta-data parameter.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Can not create activity.", e);
        }

        // The order matters: the path needs videoResourceId set above, and initializeVideo reads
        // both the path and the intent built here.
        initializeVideoResourcePath();
        initializeNextActivityIntent(nextActivity);
        initializeVideo();
    }

    private void initializeVideo() {
        final VideoView splashVideoView = (VideoView) findViewById(R.id.splashVideoView);
        splashVideoView.setVideoURI(Uri.parse(videoResourcePath));
        splashVideoView.requestFocus(0);
        splashVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                try {
                    splashVideoView.start();
                    // The timer starts when playback begins, not when the video ends, so the
                    // splash lasts about one second whatever the video's length.
                    startTimer();
                } catch (Exception e) {
                    Log.e(TAG, "Video initialization error", e);
                }
            }
        });

        //Set the current background to null
        splashVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The background is cleared only once the player is playing, so it covers the view
                // until frames can be drawn.
                if (mp.isPlaying()) {
                    splashVideoView.setBackground(null);
                }
                // false marks the info event as not handled, leaving the player's default handling
                // in place.
                return false;
            }
        });

        splashVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                Log.e(TAG, "Video error");
                //Call next activity
                startActivity(ArlVideoSplashActivity.this.nextActivityIntent);
                // true marks the error as handled, so the MediaPlayer does not go on to call a
                // completion listener.
                return true;
            }
        });
    }

    private void initializeVideoResourcePath() {
        videoResourcePath = "android.resource://" + getPackageName() + "/" + videoResourceId;
    }

    private void initializeNextActivityIntent(String nextActivity) {
        Class nextActivityClass = null;
        try {
            nextActivityClass = Class.forName(nextActivity);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Next activity intent initialization error", e);
        }

        // The application context is used, so the intent does not keep a reference to this
        // activity.
        nextActivityIntent = new Intent(getApplicationContext(), nextActivityClass);

    }

    private void startTimer() {

        // The total time and the tick interval are both 1000 ms and onTick does nothing, so the
        // timer only serves to call onFinish after about one second.
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                startActivity(nextActivityIntent);
                overridePendingTransition(R.anim.arl_fade_out_activity, R.anim.arl_fade_in_activity);

                // Finishing removes the splash from the back stack, so pressing Back in the next
                // activity does not return to it.
                finish();
            }
        }.start();

    }
}
