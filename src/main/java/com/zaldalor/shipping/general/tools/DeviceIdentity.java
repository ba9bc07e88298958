/*
 * Resolves one device identifier per process and caches it. It first reads the stored file, then
 * falls back to the Android ID, then to a random UUID, and writes the chosen value back to the
 * file.
 */
package com.zaldalor.shipping.general.tools;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hardware id of the device, kept in the company system folder so that every company app reports the same one.
 */
public class DeviceIdentity {
    private static final Logger logger = LoggerFactory.getLogger(DeviceIdentity.class);
    private static final String deviceIdFileName = "deviceId";

    /**
     * Must be set by initialize before the first lookup. It is appended directly to the external
     * storage path, so it needs its own leading separator.
     */
    private static String systemPath;
    private static String deviceHWId;

    public static void initialize(String companySystemPath) {
        systemPath = companySystemPath;
    }

    public static synchronized String getDeviceHWId(Context context) {
        if (deviceHWId != null) {
            return deviceHWId;
        }
        File idFile = new File(Environment.getExternalStorageDirectory() + systemPath, deviceIdFileName);
        try {
            if (idFile.exists()) {
                // trim removes surrounding whitespace, such as a trailing newline in the file.
                deviceHWId = FileUtils.readFileToString(idFile, StandardCharsets.UTF_8).trim();
                return deviceHWId;
            }
        } catch (Exception e) {
            logger.error("Cannot read device id", e);
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A read failure also falls through to here. A write failure below is only logged, so the
        // id still holds for this process.
        deviceHWId = id != null ? id : UUID.randomUUID().toString();
        try {
            FileUtils.writeStringToFile(idFile, deviceHWId, StandardCharsets.UTF_8);
        } catch (Exception e) {
            logger.warn("Cannot store device id: {}", e.getMessage());
        }
        return deviceHWId;
    }

    public static String getDeviceNameBase() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
