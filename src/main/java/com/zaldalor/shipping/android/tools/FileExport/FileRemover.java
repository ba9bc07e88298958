package com.zaldalor.shipping.android.tools.FileExport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileRemover {
    private static final Logger logger = LoggerFactory.getLogger(FileRemover.class);

    /**
     * Removes the files of the folder whose names start with the given name.
     * @return absolute paths of the removed files
     */
    public static String[] removeOldFiles(String folder, String fileName) {
        List<String> removed = new ArrayList<>();
        File[] files = new File(folder).listFiles((dir, name) -> name.startsWith(fileName));
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.delete()) {
                    removed.add(file.getAbsolutePath());
                } else {
                    logger.error("Cannot remove old file {}", file.getAbsolutePath());
                }
            }
        }
        return removed.toArray(new String[0]);
    }
}
