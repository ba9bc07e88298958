/*
 * Deletes the files behind a list of Photo objects and reports whether every deletion succeeded.
 */
package com.zaldalor.shipping.photologging.utils;

import com.zaldalor.shipping.photologging.Photo;

import java.io.File;
import java.util.List;

public class PhotoFileRemover {

    public static boolean removeFilesByMovePhoto(List<Photo> photosToRemove) {
        boolean result = true;

        for (final Photo photo : photosToRemove) {
            if (!removePhotoFileByName(photo.getFilePath(), photo.getFileName())) {
                result = false;
            }
        }
        return result;
    }

    private static boolean removePhotoFileByName(String path, String fileName) {
        File fileToDelete = new File(path, fileName);
        // A file that isn't writable, including one that doesn't exist, is not deleted and counts
        // as a failure; the remaining photos are still tried.
        return fileToDelete.canWrite() && fileToDelete.delete();
    }

}
