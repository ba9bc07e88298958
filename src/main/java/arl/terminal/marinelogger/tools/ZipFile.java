/*
 * Adds a list of files to a zip archive through zip4j, always compressing with Deflate at normal
 * level. Both create overloads fill one ZipParameters object and pass it to addFilesToZip. The
 * overload that takes a password also turns on AES-256 encryption with that password. A
 * ZipException is printed and not rethrown, so callers get no sign of failure.
 */
package arl.terminal.marinelogger.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipFile {
    public static void create(List<String> filePaths, String zipFilePath,
                               String password) {
        ZipParameters parameters = new ZipParameters();
        setCompressionFlags(parameters);
        setEncryptFlagsAndPassword(parameters, password);
        addFilesToZip(filePaths, zipFilePath, parameters);
    }

    public static void create(List<String> filePaths, String zipFilePath) {
        ZipParameters parameters = new ZipParameters();
        setCompressionFlags(parameters);
        addFilesToZip(filePaths, zipFilePath, parameters);
    }

    /**
     * Encryption settings are added to the same parameters object that already holds the
     * compression settings, so encrypted entries are also compressed.
     */
    private static void setEncryptFlagsAndPassword(ZipParameters parameters, String password) {
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
        parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
        parameters.setPassword(password);
    }

    private static void setCompressionFlags(ZipParameters parameters) {
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
    }

    private static void addFilesToZip(List<String> filePaths, String zipFilePath, ZipParameters parameters) {
        try {
            ArrayList<File> filesToAdd = new ArrayList<>();

            // Each path only becomes a File object here, and whether it exists is left to zip4j
            // when the files are added.
            for (String path : filePaths) {
                filesToAdd.add(new File(path));
            }

            // The fully qualified name is needed because this class is also called ZipFile.
            // zip4j's ZipFile targets the archive at zipFilePath, and addFiles adds the listed
            // files to it using the given parameters.
            net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(zipFilePath);
            zipFile.addFiles(filesToAdd, parameters);

        } catch (ZipException e) {
            e.printStackTrace();
        }
    }
}
