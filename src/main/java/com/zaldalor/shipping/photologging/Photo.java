/*
 * Holds one logged photo: its id, file name, path and time-and-location record, all fixed at
 * construction, plus a description that alone can change later.
 */
package com.zaldalor.shipping.photologging;

import com.zaldalor.shipping.photologging.timeAndLocation.TimeAndLocation;

public class Photo {
    private final String id;
    private final String fileName;
    private final String filePath;
    private final TimeAndLocation timeAndLocation;
    /**
     * The only mutable field, so a description can be edited after the photo object exists.
     */
    private String description;

    public Photo(String id, String fileName, String filePath, TimeAndLocation timeAndLocation, String description) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.timeAndLocation = timeAndLocation;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public TimeAndLocation getTimeAndLocation() {
        return timeAndLocation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
