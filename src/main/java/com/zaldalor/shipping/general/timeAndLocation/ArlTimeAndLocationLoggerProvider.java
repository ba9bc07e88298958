/*
 * Hands out SLF4J loggers that all write to one log file under a configurable base path; get reads
 * the current path on each call, so initialize must run first to take effect.
 */
package com.zaldalor.shipping.general.timeAndLocation;

import com.zaldalor.shipping.general.tools.logging.LogFactory;

import org.slf4j.Logger;

public class ArlTimeAndLocationLoggerProvider {
    private static final String LOG_FILE_NAME = "timeAndLocation.log";
    private static String path = "ARL";

    public static void initialize(String basePath) {
        // Null restores the default base path.
        path = (basePath == null) ? "ARL" : basePath;
    }

    public static <TClass> Logger get(Class<TClass> class_) {
        return LogFactory.create(path, LOG_FILE_NAME, class_, true);
    }
}
