/*
 * Builds an export archive in a fixed order. It writes a manifest JSON and a data JSON into the
 * internal files directory, zips the data file with a password into data.zip there, then zips the
 * manifest and data.zip together into the export folder and deletes the three intermediate files.
 * The intermediate file names are fixed, so createZipFile is synchronized to stop overlapping
 * calls on one instance from overwriting each other's files. The time provider is read for the
 * manifest timestamp and again each time the archive name is computed.
 */
package arl.terminal.marinelogger.tools.FileExport;

import arl.terminal.marinelogger.data.DateHelper;
import arl.terminal.marinelogger.domain.entities.dto.ManifestFileDto;
import arl.terminal.marinelogger.tools.ZipFile;

import com.zaldalor.shipping.android.tools.Json.JsonBuilder;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipFileCreator {
    private static final Logger logger = LoggerFactory.getLogger(ZipFileCreator.class);

    private static final String manifestFileName = "manifest.json";
    private static final String milestoneLogDataFileName = "milestoneLog.json";
    private static final String photosDataFileName = "milestoneLogPhotos.json";
    private static final String encryptedZipFileName = "data.zip";
    private static final String manifestVersion = "1.0.0";
    private static final String zipExtension = ".zip";


    /**
     * Scratch directory for the manifest, the data JSON and the inner data.zip, all of which are
     * deleted once the outer archive exists.
     */
    private File filesInternalDirectory;
    /**
     * Joined to the file name by plain concatenation, so it must end with a separator;
     * getExportFileFolder always adds one.
     */
    private String zipFileFolder;
    private String zipFileName;
    private FileExporter.TimeProvider timeProvider;

    ZipFileCreator(
            File filesInternalDirectory,
            String zipFileFolder,
            String zipFileName,
            FileExporter.TimeProvider dateTimeProvider) {

        this.filesInternalDirectory = filesInternalDirectory;
        this.zipFileFolder = zipFileFolder;
        this.zipFileName = zipFileName;
        this.timeProvider = dateTimeProvider;
    }

    /**
     * Returns the absolute path of the new archive. Any write failure surfaces as
     * IllegalStateException before the cleanup steps run.
     */
    synchronized String createZipFile(
            String logsDataJsonString,
            String authToken,
            String password,
            boolean areLogs) {

        File manifestDataFile = createManifestFile(authToken, areLogs);
        // The areLogs flag picks milestoneLog.json or milestoneLogPhotos.json, and
        // createManifestFile records the same name.
        File logsDataFile = createDataFile(areLogs ? milestoneLogDataFileName : photosDataFileName, logsDataJsonString);

        List<String> logDataFiles = new ArrayList<>();
        logDataFiles.add(logsDataFile.getAbsolutePath());
        // Only the data JSON goes into the password-protected inner zip; the manifest stays
        // outside it.
        String dataZipFile = createEncryptedZip(logDataFiles, password);

        // The outer archive holds the plain manifest next to the encrypted data.zip.
        createParentZip(manifestDataFile.getAbsolutePath(), dataZipFile);

        //Cleanup
        logsDataFile.delete();
        // The results of these deletes are ignored.
        manifestDataFile.delete();
        File encryptedDataZipFile = new File(dataZipFile);
        if (encryptedDataZipFile.exists()){
            encryptedDataZipFile.delete();
        }

        // The name is computed again here. For example, with zipFileName "LogsDataForExport" the
        // result is the export folder plus "LogsDataForExport-", the formatted current time and
        // ".zip".
        return zipFileFolder + getZipFileFullName();
    }

    private void createParentZip(String manifestFileAbsolutePath, String encryptedZip){
        List<String> parentZipFiles = new ArrayList<>();
        parentZipFiles.add(manifestFileAbsolutePath);
        parentZipFiles.add(encryptedZip);

        // The export folder may not exist yet on a fresh device, so it is created before
        // ZipFile.create writes into it.
        File exportFolder = new File(zipFileFolder);
        if (!exportFolder.exists()){
            exportFolder.mkdirs();
        }

        ZipFile.create(parentZipFiles, zipFileFolder + getZipFileFullName());
    }

    private String createEncryptedZip(List<String> logsFilesAbsolutePathList, String password){
        // A fixed path, so every export reuses and overwrites the same inner zip file.
        String dataZipFileName = filesInternalDirectory.getAbsolutePath() + File.separator + encryptedZipFileName;
        ZipFile.create(logsFilesAbsolutePathList, dataZipFileName, password);

        return dataZipFileName;
    }

    private File createDataFile(String fileName, String jsonString){
        File dataFile = new File(filesInternalDirectory, fileName);
        String dataFileAbsolutePath = dataFile.getAbsolutePath();
        writeToFile(dataFileAbsolutePath, jsonString);

        return dataFile;
    }

    private File createManifestFile(String authToken, boolean areLogs) {
        File manifestFile = new File(filesInternalDirectory, manifestFileName);
        String manifestFileAbsolutePath = manifestFile.getAbsolutePath();

        String dataArchiveFile = areLogs ? milestoneLogDataFileName : photosDataFileName;
        // The manifest stores the auth token, the name of the data file, the logs or photos flag,
        // the manifest version and the current time from the time provider.
        ManifestFileDto manifest = new ManifestFileDto(authToken, dataArchiveFile, areLogs, manifestVersion, timeProvider.now());
        Gson jsonBuilder = JsonBuilder.create();
        String manifestDtoJson = jsonBuilder.toJson(manifest);
        writeToFile(manifestFileAbsolutePath, manifestDtoJson);

        return manifestFile;
    }

    /**
     * Writes the string using the platform default charset and replaces any existing file. A
     * failure is logged and then rethrown as IllegalStateException that carries the path.
     */
    private static synchronized void writeToFile (String fileAbsolutePath, String fileData) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(fileAbsolutePath);
            out.write(fileData.getBytes());
            out.close();
        }
        catch (Exception e)
        {
            logger.error("Error writing into file", e);
            throw new IllegalStateException("Error writing into file " + fileAbsolutePath, e);
        }
    }

    /**
     * Recomputed from timeProvider.now() on each call, as zipFileName + "-" + the DateHelper file
     * string + ".zip".
     */
    private String getZipFileFullName(){
        String dateString = DateHelper.dateToFileString(timeProvider.now());
        return zipFileName + "-" + dateString + zipExtension;
    }

}
