/*
 * Writes text into a file under an export folder on external storage and returns the full path, or
 * null on any failure. The folder is the Documents directory on Android versions above Q,
 * otherwise the storage root, followed by the company folder, "ML" and "Export", plus an optional
 * sub-folder. The file name may carry a local time stamp, and writes go through one synchronized
 * method.
 */
package arl.terminal.marinelogger.tools;

import android.os.Build;
import android.os.Environment;

import arl.terminal.marinelogger.FlavorSettings;
import arl.terminal.marinelogger.data.DateHelper;

import com.zaldalor.shipping.general.timeAndLocation.time.ArlTimeProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSaver {
    private static final String appFolder = "ML";
    private static final String featureFolder = "Export";
    private static final String companyFolder = FlavorSettings.getCompanyDirectory();
    private static final Logger logger = LoggerFactory.getLogger(FileSaver.class);

    /**
     * Same as the overload below with no sub-folder, so the file lands directly in the Export
     * folder.
     */
    public static String saveFile(String fileName, String fileExtensionWithDot, String fileData, boolean addDateToFileName){
        return saveFile(fileName, fileExtensionWithDot, fileData, null, addDateToFileName);
    }

    public static String saveFile(String fileName, String fileExtensionWithDot, String fileData, String subFolderName, boolean addDateToFileName){
        String result = null;
        try {
            String fileFolderPath = getFileFolderPath();
            // The sub-folder gets its own trailing separator, so the file name can be appended
            // right after it.
            if(subFolderName != null) fileFolderPath += subFolderName + File.separator;
            File folderPath = new File(fileFolderPath);
            // Any missing folders are created; if that fails, the write below fails and null is
            // returned.
            if(!(folderPath.exists())) folderPath.mkdirs();

            String fileNamePattern = " dd MMM yyyy HHmm";
            // When asked, appends the current time from ArlTimeProvider, turned into the device's
            // default zone, in the " dd MMM yyyy HHmm" pattern, so "Report" becomes "Report" plus
            // a space, day, short month, year and a four-digit hour and minute; the leading space
            // in the pattern separates it from the name.
            fileName = addDateToFileName ? fileName.concat(DateHelper.dateToString(ArlTimeProvider.getInstance().get().getTime().withZone(DateTimeZone.getDefault()).toDate(), fileNamePattern)) : fileName;
            String filePath = fileFolderPath + fileName + fileExtensionWithDot;
            boolean isSuccess = writeToFile(filePath, fileData);
            result = isSuccess ? filePath : null;
        } catch (Exception ex) { logger.error("Error saving file", ex); }
        return  result;
    }

    /**
     * Synchronized on the class, so two writes never run at the same time; getBytes uses the
     * platform's default charset, and an existing file is overwritten.
     */
    private static synchronized boolean writeToFile(String filePath, String fileData){
        boolean isSuccess = false;
        try{
            FileOutputStream fot = new FileOutputStream(filePath);
            try {
                fot.write(fileData.getBytes());
                fot.close();
            }
            finally { fot.close(); }
            isSuccess = true;
        } catch (Exception ex) { logger.error("Error writing into file", ex); }
        return isSuccess;
    }

    private static String getFileFolderPath(){
        File path = Build.VERSION.SDK_INT >  Build.VERSION_CODES.Q
                ? Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOCUMENTS)
                : Environment.getExternalStorageDirectory();
        // The returned path always ends with a separator, so callers append names directly.
        return path.getAbsolutePath()
                .concat(File.separator)
                .concat(companyFolder)
                .concat(File.separator)
                .concat(appFolder)
                .concat(File.separator)
                .concat(featureFolder)
                .concat(File.separator);
    }

}
