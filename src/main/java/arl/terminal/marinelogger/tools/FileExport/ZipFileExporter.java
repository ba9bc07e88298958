/*
 * Runs one export from start to end on the calling thread. It picks a "Logs" or "Photos" name
 * base, removes earlier exports with that base from the shared export folder, builds the new
 * archive and triggers media scans for both the removed and the new files. Only after all of that
 * does it call the listener, so an exception from archive creation means the listener is never
 * called.
 */
package arl.terminal.marinelogger.tools.FileExport;

import android.content.Context;

import com.zaldalor.shipping.android.tools.FileExport.FileRemover;

import java.io.File;

public class ZipFileExporter extends FileExporter {
    private static final String zipFileNameBase = "DataForExport";

    public static void exportZipFile(
            File filesInternalDirectory,
            FileExporter.ExportListener exportListener,
            Context context,
            String logsDataJsonString,
            String authToken,
            String password,
            TimeProvider dateTimeProvider,
            boolean areLogs) {

        String zipFileName;
        if (areLogs){
            zipFileName = "Logs" + zipFileNameBase;
        }
        else {
            zipFileName = "Photos" + zipFileNameBase;
        }

        // Old files are cleared and the new one is written in the same folder, so removal by name
        // base also catches earlier timestamped archives.
        String exportFolder = FileExporter.getExportFileFolder();

        //Remove old export files with the same name base
        String[] oldZipFiles = FileRemover.removeOldFiles(exportFolder, zipFileName);
        // The removed paths also go to the scanner; scanFile does nothing when nothing was
        // removed.
        FileExporter.scanFile(oldZipFiles, context);

        ZipFileCreator zipFileCreator = new ZipFileCreator(filesInternalDirectory, exportFolder, zipFileName, dateTimeProvider);
        String zipFilePath = zipFileCreator.createZipFile(logsDataJsonString, authToken, password, areLogs);

        FileExporter.scanFile(new String[] { zipFilePath }, context);

        exportListener.onExportFinished();
    }

}
