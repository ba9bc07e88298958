/*
 * Tests the photo, drawing, OCR and barcode controls of the milestone log screen under
 * Robolectric. Each test pairs, turns the needed flags on at the server, syncs, and builds the log
 * screen directly from cluster, milestone and mode extras. Every child screen is built from the
 * intent that the log screen started for a result. When a child finishes, returned hands its
 * result back. Scanned text is whatever TextScanner.text holds when a scan runs; tests set it
 * before each scan, and stopServer resets it.
 */
package arl.terminal.marinelogger.ui.view.logMilestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.enums.ActivityMode;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;
import com.zaldalor.shipping.general.barcode.BarcodeLaunchActivity;
import com.zaldalor.shipping.general.ocr.OcrActivity;
import com.zaldalor.shipping.photologging.ArlPhotoLoggingControl;
import com.zaldalor.shipping.photologging.PhotoDescriptionActivity;
import com.zaldalor.shipping.photologging.drawing.DrawingActivity;
import com.zaldalor.shipping.ui.controls.arlField.ArlContainerNumberField;
import marinelogger.server.StandInServer;
import scanner.TextScanner;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Photos, drawing, OCR and barcode on the milestone log screen; the camera is the host, the scanner a stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoOcrBarcodeTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // Reset so no later test reads text left by this one.
        TextScanner.text = null;
    }

    @Test
    public void aPhotoTakenForALogIsStoredDrawnOnAndConfirmedWithIt() throws Exception {
        Activity log = logScreen("c-cargo", "m-cargo-ops", ActivityMode.MILESTONE_ACTIVITY_MODE_SIMPLE, "allowPhotoLogging");
        ArlPhotoLoggingControl photos = log.findViewById(R.id.photo_control);

        log.findViewById(R.id.photo_logging_camera_button).performClick();
        // The camera button must start an image-capture intent for a result, and the test plays
        // the camera for it.
        Intent camera = shadowOf(log).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a JPEG to the Uri the screen passed as EXTRA_OUTPUT, then reports RESULT_OK with
        // no data intent.
        writeImage(log.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(log).receiveResult(camera, Activity.RESULT_OK, null);

        File photo = new File(photos.getPhotos().get(0).getFilePath(), photos.getPhotos().get(0).getFileName());
        byte[] taken = Files.readAllBytes(photo.toPath());
        // Taking the photo already stores one database row, before the log is confirmed.
        assertEquals(1, new LogPhotoDBRepository().getAll().size());

        ((ViewGroup) log.findViewById(R.id.photo_logging_thumbnails)).getChildAt(0).performClick();
        PhotoDescriptionActivity description = opened(log, PhotoDescriptionActivity.class);
        click(description, "Draw");
        DrawingActivity drawing = opened(description, DrawingActivity.class);
        View canvas = drawing.findViewById(com.zaldalor.shipping.photologging.R.id.drawingView);
        // A stroke from one pixel inside the top-left corner to one pixel inside the bottom-right
        // corner, so it always lies within the canvas.
        touch(canvas, MotionEvent.ACTION_DOWN, 1, 1);
        touch(canvas, MotionEvent.ACTION_UP, canvas.getWidth() - 1, canvas.getHeight() - 1);
        click(drawing, drawing.getString(com.zaldalor.shipping.photologging.R.string.drawing_save));
        // Each returned call first asserts that the child finished, then passes its result to the
        // screen that started it.
        returned(description, drawing);
        click(description, "Save");
        returned(log, description);

        // The file's bytes changed after saving, so the drawing was written into the same photo
        // file.
        assertFalse(Arrays.equals(taken, Files.readAllBytes(photo.toPath())));
        log.findViewById(R.id.confirm_milestone_ok_button).performClick();
        List<LogPhoto> rows = new LogPhotoDBRepository().getAll();
        // Confirming keeps a single row for the photo, marks it confirmed and leaves its file name
        // unchanged.
        assertEquals(1, rows.size());
        assertEquals(photo.getName(), rows.get(0).getFileName());
        assertTrue(rows.get(0).getIsConfirm());
    }

    @Test
    public void textReadByOcrOrBarcodeLandsInTheSearchBox() throws Exception {
        Activity log = logScreen("c-cargo", "m-container-check", ActivityMode.MILISTONE_ACTIVITY_MODE_FIELDS, "allowGeneralOCR", "allowBarcode");
        TextView search = log.findViewById(R.id.item_search);

        // The scanned text contains spaces, and the search box is expected to show it with them
        // removed.
        TextScanner.text = "CSQU 305438 3";
        log.findViewById(R.id.ocr_image_control).performClick();
        returned(log, opened(log, OcrActivity.class));
        assertEquals("CSQU3054383", search.getText().toString());

        TextScanner.text = "MSKU9070323";
        log.findViewById(R.id.barcode_control).performClick();
        returned(log, opened(log, BarcodeLaunchActivity.class));
        // A barcode read replaces the OCR text in the same search box.
        assertEquals("MSKU9070323", search.getText().toString());
    }

    @Test
    public void aContainerNumberReadByOcrLandsInItsFieldAndAWrongOneIsRefused() throws Exception {
        Activity log = logScreen("c-cargo", "m-container-check", ActivityMode.MILISTONE_ACTIVITY_MODE_FIELDS, "allowContainerOCR");

        TextScanner.text = "CSQU3054384"; // wrong check digit
        log.findViewById(R.id.ocr_control).performClick();
        // With the wrong check digit, the OCR screen returns no result and stays open.
        assertFalse(opened(log, OcrActivity.class).isFinishing());

        // The scanned text holds other words before the container number, and the field must end
        // up with the number alone.
        TextScanner.text = "seal 12 CSQU3054383";
        log.findViewById(R.id.ocr_control).performClick();
        returned(log, opened(log, OcrActivity.class));
        // The field is filled asynchronously after the result arrives, so the test waits for its
        // value.
        Host.idleUntil(() -> "CSQU3054383".equals(containerField(log).getValue()));
    }

    /** Pairs, turns the paid flags on at the server, syncs by hand and opens the log screen as the milestone grid does. */
    private Activity logScreen(String clusterId, String milestoneId, ActivityMode mode, String... flags) throws Exception {
        // Pairing returns the intent for the cluster screen, which is built only to reach its sync
        // menu.
        Activity clusters = Robolectric.buildActivity(SelectMilestoneClusterClusterActivity.class, Host.pairAndSync()).setup().get();
        for (String flag : flags) {
            server.setFlag(flag, true);
        }
        // The menu item only requests a sync, and Host.runRequestedSync runs it so the new flags
        // reach the app.
        shadowOf(clusters).clickMenuItem(R.id.action_sync);
        Host.runRequestedSync();
        // The extras mirror what the milestone grid sends, with the mode passed as its value.
        return Robolectric.buildActivity(LogMilestoneActivity.class, new Intent(clusters, LogMilestoneActivity.class)
                .putExtra(clusters.getString(R.string.milestone_cluster_id_extra), clusterId)
                .putExtra(clusters.getString(R.string.milestone_id_extra), milestoneId)
                .putExtra(clusters.getString(R.string.milestone_activity_mode_extra), mode.getValue()))
                .setup().get();
    }

    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Only activities started for a result are looked at, and the intent must target the
        // expected type.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it, as the system does. */
    private static void returned(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished child's own intent is used as the request, together with the result code
        // and data it set.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), Button.class, text).performClick();
    }

    private static ArlContainerNumberField containerField(Activity activity) {
        return find(activity.getWindow().getDecorView(), ArlContainerNumberField.class, null);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A null text matches any view of the type. Otherwise the view is read as a TextView,
        // which Button and ArlContainerNumberField are expected to be.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        // Depth first in child order; the first match wins, and null is returned when nothing
        // matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both set to now, with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void writeImage(OutputStream out) throws Exception {
        // A 64 by 48 image filled with one color, written as a JPEG at quality 90.
        Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        // try with an existing variable closes the stream once the JPEG is written.
        try (out) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
