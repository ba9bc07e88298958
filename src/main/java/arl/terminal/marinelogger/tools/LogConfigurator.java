/*
 * Sets up log4j through the Android LogConfigurator so errors go to a rolling file instead of
 * logcat, and must run before logging is needed. On Android versions above Q, the file sits in the
 * app's own external files folder under the system directory; on older versions, it sits under the
 * storage root in company, application and system folders.
 */
package arl.terminal.marinelogger.tools;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import arl.terminal.marinelogger.FlavorSettings;

import java.io.File;
import java.util.Locale;

import org.apache.log4j.Level;

public class LogConfigurator {
    private static final String logFileName = FlavorSettings.getLogFileName();

    public static void configure(Context context) {
        try {
            de.mindpipe.android.logging.log4j.LogConfigurator logConfigurator = new de.mindpipe.android.logging.log4j.LogConfigurator();
            String fileLocation;
            // Positional format: %2$s is the separator each time, so this yields
            // filesDir/systemDir/logFileName.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                File logFolderDir = context.getExternalFilesDir("");
                fileLocation = String.format(Locale.ROOT, "%1$s%2$s%3$s%2$s%4$s", logFolderDir, File.separator, FlavorSettings.getSystemDirectory(), logFileName);
            } else {
                File extStorDir = Environment.getExternalStorageDirectory();
                // Gives storageRoot/company/application/system/logFileName, each joined by the
                // separator in %2$s.
                fileLocation = String.format(Locale.ROOT, "%1$s%2$s%3$s%2$s%4$s%2$s%5$s%2$s%6$s",
                        extStorDir, File.separator, FlavorSettings.getCompanyDirectory(),
                        FlavorSettings.getApplicationDirectory(), FlavorSettings.getSystemDirectory(),
                        logFileName);
            }

            logConfigurator.setUseLogCatAppender(false);
            logConfigurator.setUseFileAppender(true);
            logConfigurator.setFileName(fileLocation);
            // Only ERROR and worse are logged by default, and the org.apache loggers are held to
            // the same level below.
            logConfigurator.setRootLevel(Level.ERROR);
            logConfigurator.setFilePattern("%d [%-5p] [%t] [%c] - %m%n");
            logConfigurator.setLogCatPattern("%d [%-5p] [%t] - %m%n");
            // The file rolls over at 512 * 1024 = 524288 bytes, and three old files are kept next
            // to the current one.
            logConfigurator.setMaxBackupSize(3);
            logConfigurator.setMaxFileSize(512 * 1024);
            logConfigurator.setLevel("org.apache", Level.ERROR);
            logConfigurator.configure();
        }
        catch (RuntimeException ex) { }
    }
}
