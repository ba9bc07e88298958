/*
 * Checks that every activity declared in the app's manifest can be created, started and resumed
 * after the app has paired and run its initial sync against a StandInServer. A fresh server starts
 * before each test and stops after it. Failures are collected rather than stopping the test at the
 * first one, so a single run reports every activity that fails.
 */
package arl.terminal.marinelogger;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import arl.terminal.marinelogger.common.enums.ActivityMode;
import marinelogger.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Each activity of the manifest opens from its own intent, with the extras its callers put, after pairing. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOfTheManifestOpens() throws Exception {
        // One shared intent carries the extras that callers put: the cluster, milestone and mode,
        // plus a real JPEG for both image path extras. Each activity gets its own copy with its
        // class name set.
        Intent extras = new Intent(Host.pairAndSync())
                .putExtra(Host.app().getString(R.string.milestone_cluster_id_extra), "c-cargo")
                .putExtra(Host.app().getString(R.string.milestone_id_extra), "m-container-check")
                .putExtra(Host.app().getString(R.string.milestone_activity_mode_extra), ActivityMode.MILISTONE_ACTIVITY_MODE_FIELDS.getValue())
                .putExtra("in_image_path", image().getPath())
                .putExtra("photo_path", image().getPath());
        // GET_ACTIVITIES fills the activities array with every activity that the manifest
        // declares.
        ActivityInfo[] activities = Host.app().getPackageManager()
                .getPackageInfo(Host.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                // setup runs create, start, postCreate, resume and visible, so a failure in any of
                // these steps counts.
                Robolectric.buildActivity(type, new Intent(extras).setClassName(Host.app(), info.name)).setup().get();
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(info.name + ": " + e);
            }
        }
        // Comparing against an empty list makes the failure message show every failing activity
        // with its exception.
        assertEquals(new ArrayList<String>(), failed);
    }

    private static File image() throws Exception {
        File file = new File(Host.app().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40x30 JPEG at quality 90, so activities that decode the image path find a
            // valid file. Each call rewrites the same file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
