package com.zaldalor.shipping.general.tools.logging;

import android.os.Build;
import android.os.Environment;

import de.mindpipe.android.logging.log4j.LogCatAppender;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logging factory.
 */
public class LogFactory {
    /**
     * This name marks a logger as already configured, so repeated create() calls for one class add
     * no second file or LogCat appender.
     */
    private static final String DYNAMIC_APPENDER_NAME = "DynamicFileAppender";
    private static final int MAX_BACKUP_INDEX = 5;
    private static final int MAX_FILE_SIZE = 1024 * 1024;

    /**
     * Create logger with given fileName.
     *
     * @param fileName of log file where logs will be dumped.
     * @param cls caller class.
     * @param <TClass> caller class.
     *
     * @return logger.
     */
    public static <TClass> Logger create(final String fileName, final Class<TClass> cls) {
        // default additivity is true
        return create(null, fileName, cls, true);
    }

    /**
     * Create logger with given filePath.
     *
     * @param filePath path to log file.
     * @param cls caller class.
     * @param <TClass> caller class.
     *
     * @return logger.
     */
    public static <TClass> Logger create(final String filePath, final String fileName, final Class<TClass> cls) {
        // default additivity is true
        return create(filePath, fileName, cls, true);
    }

    /**
     * Create logger with given filePath and additivity.
     *
     * @param filePath to log file.
     * @param cls caller class.
     * @param additivity whether log events are also passed to parent loggers.
     * @param <TClass> caller class.
     *
     * @return logger.
     */
    public static <TClass> Logger create(final String filePath, final String fileName, final Class<TClass> cls, final boolean additivity) {
        final org.apache.log4j.Logger log4jlogger = LogManager.getLogger(cls);
        org.apache.log4j.Appender fileAppender = log4jlogger.getAppender(DYNAMIC_APPENDER_NAME);

        // Only the first call for a class chooses the file. Later calls with another path or name
        // still log to that first file.
        if (fileAppender == null) {
            final RollingFileAppender appender = new RollingFileAppender();
            appender.setName(DYNAMIC_APPENDER_NAME);
            appender.setFile(formatPath(filePath, fileName));
            appender.setLayout(new PatternLayout("%d %-5p [%c{1}] %m%n"));
            appender.setAppend(true);

            appender.setMaxBackupIndex(MAX_BACKUP_INDEX);
            // Rolls over at 1 MiB and keeps up to five backups, so one log takes at most about 6
            // MiB on disk.
            appender.setMaximumFileSize(MAX_FILE_SIZE);

            // log4j applies the file settings on activateOptions, so this must come after the
            // setters.
            appender.activateOptions();
            log4jlogger.addAppender(appender);

            LogCatAppender logCatAppender = new LogCatAppender();
            log4jlogger.addAppender(logCatAppender);
        }

        // The level and additivity are reapplied on every call, even for a configured logger, so
        // the latest caller's additivity wins.
        log4jlogger.setLevel(Level.DEBUG);
        log4jlogger.setAdditivity(additivity);

        return LoggerFactory.getLogger(cls);
    }

    private static String formatPath(final String filePath, final String fileName) {
        // Above Android Q the path starts at the filesystem root, otherwise at external storage.
        // With filePath "logs" and fileName "a.log", newer devices get "/logs/a.log". A null
        // filePath puts the file directly under the base.
        String basePath = (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) ? File.separator : Environment.getExternalStorageDirectory() + File.separator;

        if (filePath != null) {
            basePath += filePath + File.separator;
        }

        return basePath + fileName;
    }
}
