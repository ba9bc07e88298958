/*
 * Deletes the image files behind a list of log photos, one file per photo built from its path and
 * name, and reports whether all of them were deleted.
 */
package arl.terminal.marinelogger.tools;

import arl.terminal.marinelogger.domain.entities.LogPhoto;

import java.io.File;
import java.util.List;

public class FileHelper {

    public static boolean removeFilesByMovePhoto(List<LogPhoto> photoList) {
        boolean result = true;
        for (LogPhoto photo: photoList) {
            // A failure only clears the flag, so the loop still tries every remaining photo.
            if(!removePhotoFileByName(photo.getFilePath(), photo.getFileName())) result = false;
        }
        return result;
    }

    private static boolean removePhotoFileByName(String path, String fileName) {
        boolean isSuccess = false;
        File photoFile = new File(path, fileName);
        // A file that can't be written, including one that does not exist, is left alone and
        // counts as a failure.
        if (photoFile.canWrite()) isSuccess = photoFile.delete();
        return isSuccess;
    }
}
