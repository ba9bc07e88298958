/*
 * Works out the shared export folder on external storage and asks the media scanner to index given
 * files so other apps can see them. Subclasses call these static helpers, and the callback
 * interfaces let callers supply the clock and learn when an export is done.
 */
package arl.terminal.marinelogger.tools.FileExport;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;

import arl.terminal.marinelogger.FlavorSettings;

import com.google.common.base.Strings;

import java.io.File;

import org.joda.time.DateTime;

public class FileExporter {
    public interface ExportListener {
        void onExportFinished();
    }

    protected static final String appFolder = "ML";
    protected static final String featureFolder = "Export";
    /**
     * Read once when the class loads. It is the first folder below the storage root.
     */
    protected static final String companyFolder = FlavorSettings.getCompanyDirectory();

    public interface TimeProvider {
        DateTime now();
    }

    public static String getExportFileFolder() {
        // Uses appFolder when the flavor's app name is null or empty, and the upper-cased app name
        // otherwise.
        String appName = Strings.isNullOrEmpty(FlavorSettings.getAppName()) ? appFolder : FlavorSettings.getAppName().toUpperCase();
        // On API levels above Q the folder sits under the public Documents directory; on Q and
        // below it sits under the external storage root.
        File sdcard = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory();
        return sdcard.getAbsolutePath()
                .concat(File.separator).concat(companyFolder)
                .concat(File.separator).concat(appName) // like ML
                .concat(File.separator).concat(featureFolder) // like Export
                .concat(File.separator);
    }

    protected static void scanFile(String[] files, Context context) {
        // Make sure new files created are visible for device
        if (files == null || files.length == 0) { return;  }
        // No MIME types or completion callback are passed, so the scan runs on its own and this
        // method returns without waiting for it.
        MediaScannerConnection.scanFile(context, files, null, null);
    }
}
