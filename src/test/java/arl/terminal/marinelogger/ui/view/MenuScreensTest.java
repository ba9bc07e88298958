/*
 * Tests the options-menu screens and exports, starting each time from the cluster screen after
 * pairing and the initial sync. Two shadows replace framework behaviour. PrintSpooler records
 * print job names instead of printing, and PageLoadingWebView reports each page as loaded and
 * keeps its HTML, so the PDF test can inspect both. Exports depend on server flags, which
 * startAllowing sets and fetches with a manual sync. logCargoOperations creates a confirmed log to
 * export. The shadows' lists are static, so their contents outlive a single test.
 */
package arl.terminal.marinelogger.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import arl.terminal.marinelogger.Host;
import arl.terminal.marinelogger.MarineLoggerApplication;
import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.common.viewModels.MilestoneSelectionView;
import arl.terminal.marinelogger.db.LogPhotoDBRepository;
import arl.terminal.marinelogger.db.MilestoneLogDBRepository;
import arl.terminal.marinelogger.db.keyValue.DeviceNameKeyValueRepository;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.ui.view.about.AboutActivity;
import arl.terminal.marinelogger.ui.view.logMilestone.LogMilestoneActivity;
import arl.terminal.marinelogger.ui.view.selectCluster.SelectMilestoneClusterClusterActivity;
import arl.terminal.marinelogger.ui.view.settings.AnimationSwitcher;
import arl.terminal.marinelogger.ui.view.slectMilestone.SelectLogMilestoneActivity;
import com.zaldalor.shipping.general.tools.settings.ArlLocaleManager;
import marinelogger.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * The screens and exports of the options menu that every screen has (ActivityBase), from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MenuScreensTest.PrintSpooler.class, MenuScreensTest.PageLoadingWebView.class})
public class MenuScreensTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
        // jobs is static, so it is emptied before each test.
        PrintSpooler.jobs.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aboutShowsTheScopeThePartnerAndTheDeviceNameFromThePairing() throws Exception {
        Shadows.shadowOf(start()).clickMenuItem(R.id.action_about);
        AboutActivity about = Host.next(AboutActivity.class);

        // The device name saved at pairing must not be empty and must appear on the about screen
        // next to the two fixed texts.
        String deviceName = new DeviceNameKeyValueRepository(about).getFirstOrDefault();
        assertFalse(deviceName.isEmpty());
        assertTrue(texts(about.getWindow().getDecorView()).containsAll(Arrays.asList("MV Stand-in Explorer", "Stand-in Shipping Ltd", deviceName)));
    }

    @Test
    public void theSettingsChosenAreWhatTheNextScreensUse() throws Exception {
        SelectMilestoneClusterClusterActivity clusters = start();
        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_settings);
        AdapterView<?> settings = Host.next(AnimationSwitcher.class).getListView();

        Shadows.shadowOf(settings).performItemClick(0); // landscape on
        Shadows.shadowOf(settings).performItemClick(1); // animations off
        Shadows.shadowOf(settings).performItemClick(2); // language
        // A condition that is already true lets pending main-looper work run, so the language
        // dialog exists before it is read.
        Host.idleUntil(() -> true);
        Shadows.shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2); // Deutsch
        Host.idleUntil(() -> true);

        // Read through the cluster screen, not the settings screen that changed them.
        assertFalse(AnimationSwitcher.isAnimationEnabled(clusters));
        assertEquals("de", ArlLocaleManager.getLanguage(clusters));
        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_about);
        AboutActivity next = Host.next(AboutActivity.class);
        // A screen opened after the changes uses sensor landscape and German.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, next.getRequestedOrientation());
        assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void exportsShowTheLimitedFunctionalityDialogWhileTheServerDoesNotAllowThem() throws Exception {
        SelectMilestoneClusterClusterActivity clusters = start();
        logCargoOperations(clusters);

        // The same check runs for each of the three exports while no export flag is set.
        for (int item : new int[]{R.id.action_export_pdf, R.id.action_export_csv, R.id.action_export_zip}) {
            Shadows.shadowOf(clusters).clickMenuItem(item);
            Host.idleUntil(() -> true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(dialog.findViewById(R.id.arl_limited_functionality_text_view));
            dialog.dismiss();
        }
        // With every export refused, no export folder is created under Documents and nothing is
        // printed.
        assertFalse(documents("ARL").exists());
        assertTrue(PrintSpooler.jobs.isEmpty());
    }

    @Test
    public void csvExportWritesTheLogsOfThePortCallToAFile() throws Exception {
        SelectMilestoneClusterClusterActivity clusters = startAllowing("allowExportToCSVOnDevice");
        logCargoOperations(clusters);

        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_export_csv);

        File[] files = documents("ARL/ML/Export").listFiles();
        assertEquals(1, files.length);
        // The file name starts with the port, the vessel and the inbound and outbound voyages.
        assertTrue(files[0].getName(), files[0].getName().startsWith("Rotterdam MV Stand-in Explorer 101N-101S"));
        assertTrue(files[0].getName().endsWith(".csv"));
        String csv = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // A first line of "sep=," names the comma as the separator for spreadsheet programs.
        assertTrue(csv, csv.startsWith("sep=,") && csv.contains("Cargo operations"));
    }

    @Test
    public void zipExportWritesTheNotExportedLogsWithAManifestAndMarksThemExported() throws Exception {
        SelectMilestoneClusterClusterActivity clusters = startAllowing("allowExportToZipOnDevice");
        logCargoOperations(clusters);

        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_export_zip);

        File[] files = documents("ARL/COIN/Export").listFiles();
        assertEquals(1, files.length);
        // The name ends with eight digits, a dash and four digits before .zip.
        assertTrue(files[0].getName(), files[0].getName().matches("LogsDataForExport-\\d{8}-\\d{4}\\.zip"));
        try (ZipFile zip = new ZipFile(files[0])) {
            assertNotNull(zip.getEntry("data.zip"));
            String manifest = new String(zip.getInputStream(zip.getEntry("manifest.json")).readAllBytes(), StandardCharsets.UTF_8);
            String token = MarineLoggerApplication.getInstance().getArlComponent().provideAuthenticationService().getToken();
            // The manifest must include the device's token and name milestoneLog.json.
            assertTrue(manifest, manifest.contains(token) && manifest.contains("milestoneLog.json"));
        }
        // After the zip export, no log remains marked as not exported.
        assertTrue(new MilestoneLogService(new MilestoneLogDBRepository(), new LogPhotoDBRepository()).getNotExportedMilestoneLogs().isEmpty());
    }

    @Test
    public void pdfExportStartsAPrintJobOfTheTimeSheet() throws Exception {
        SelectMilestoneClusterClusterActivity clusters = startAllowing("allowExportToPDFOnDevice");
        logCargoOperations(clusters);

        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_export_pdf);
        Host.idleUntil(() -> true);

        assertEquals(1, PrintSpooler.jobs.size());
        // The job name is the vessel, a date with dashes, and the hour and minute joined by a
        // dash.
        assertTrue(PrintSpooler.jobs.get(0), PrintSpooler.jobs.get(0).matches("Time sheet MV Stand-in Explorer \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d\\.pdf"));
        // The HTML loaded for printing must contain the logged milestone's name.
        assertTrue(PageLoadingWebView.pages.get(0).contains("Cargo operations"));
    }

    /** The print framework that receives the app's print jobs. */
    @Implements(PrintManager.class)
    public static class PrintSpooler {
        /**
         * Names of the print jobs, in the order they were sent.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            // The returned job is null; nothing in these tests reads it.
            assertNotNull(documentAdapter);
            jobs.add(printJobName);
            return null;
        }
    }

    /** A WebView whose engine finishes loading the page it is given, as the device's does. */
    @Implements(WebView.class)
    public static class PageLoadingWebView extends ShadowWebView {
        static final List<String> pages = new ArrayList<>();

        @Override
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks(); // the load that follows reports its page finished
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            // Records the HTML after the load, so tests can check what was printed.
            pages.add(data);
        }
    }

    private static SelectMilestoneClusterClusterActivity start() throws Exception {
        // Pairs and syncs, then builds the cluster screen from the intent that sync produced.
        Intent clusters = Host.pairAndSync();
        return Robolectric.buildActivity(SelectMilestoneClusterClusterActivity.class, clusters).setup().get();
    }

    /** Starts, then the server turns the flag on and a manual sync from the menu fetches it. */
    private SelectMilestoneClusterClusterActivity startAllowing(String flag) throws Exception {
        SelectMilestoneClusterClusterActivity clusters = start();
        // The flag is turned on only after the initial sync, so only the menu sync below fetches
        // it.
        server.setFlag(flag, true);
        Shadows.shadowOf(clusters).clickMenuItem(R.id.action_sync);
        Host.runRequestedSync();
        return clusters;
    }

    private static void logCargoOperations(SelectMilestoneClusterClusterActivity clusters) {
        Shadows.shadowOf((AdapterView<?>) clusters.findViewById(R.id.clusters_list_view)).performItemClick(1); // Cargo operations
        AdapterView<?> tiles = Host.next(SelectLogMilestoneActivity.class).findViewById(R.id.milestones_grid);
        // Tiles are matched by milestone name, not position; every tile with that name is clicked.
        for (int i = 0; i < tiles.getCount(); i++) {
            if (((MilestoneSelectionView) tiles.getItemAtPosition(i)).getMilestone().getName().equals("Cargo operations")) {
                Shadows.shadowOf(tiles).performItemClick(i);
            }
        }
        // Waits until some activity has been started, since the tile click may start the log
        // screen only after queued work runs.
        Host.idleUntil(() -> Shadows.shadowOf(Host.app()).peekNextStartedActivity() != null);
        LogMilestoneActivity log = Host.next(LogMilestoneActivity.class);
        ((Fragment) log.getConfirmationFragment()).getView().findViewById(R.id.confirm_milestone_ok_button).performClick();
        // Confirming the log finishes the log screen.
        assertTrue(log.isFinishing());
    }

    private static File documents(String path) {
        // The public Documents directory of external storage, where the exports are written.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), path);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and all its ancestors to be visible, so texts inside hidden
        // containers are left out; empty texts are kept.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
