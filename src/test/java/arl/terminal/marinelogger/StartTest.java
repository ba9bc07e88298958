/*
 * Checks the start sequence. The splash's video is prepared and two seconds of main-looper time
 * pass; then the disclosure activity must be next and the splash must be finishing. Agreeing then
 * starts pairing. A new disclosure activity built after agreement must forward straight to pairing
 * and finish itself, so the agreement is kept between instances.
 */
package arl.terminal.marinelogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.VideoView;

import arl.terminal.marinelogger.ui.view.pair.PairActivity;

import com.zaldalor.shipping.general.uicontrols.R;
import com.zaldalor.shipping.ui.controls.activities.ArlInAppDisclosureActivity;
import com.zaldalor.shipping.ui.controls.activities.ArlVideoSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** The start: splash, the disclosure that a person accepts once, then pairing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theDisclosureIsShownUntilAcceptedThenPairingOpens() {
        ArlVideoSplashActivity splash = Robolectric.buildActivity(ArlVideoSplashActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.splashVideoView);
        // The prepared listener is called by hand with a new MediaPlayer, which the splash treats
        // as its video being ready.
        Shadows.shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ArlInAppDisclosureActivity disclosure = Host.next(ArlInAppDisclosureActivity.class);
        assertTrue(splash.isFinishing());

        disclosure.onAgreeInAppDisclosureButtonClick(null);
        Host.next(PairActivity.class);

        // This second instance is built after agreeing; its next started activity is read from its
        // own shadow, not from Host.
        ArlInAppDisclosureActivity again = Robolectric.buildActivity(ArlInAppDisclosureActivity.class).setup().get();
        Intent next = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(PairActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
