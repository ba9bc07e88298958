/*
 * Holds one photo attached to a milestone log: its file, time, optional coordinates, description,
 * the owning log's id, and the isSent and isConfirm flags. LogPhotoDao stores it and rebuilds it
 * through the all-field constructor and the setters. The other constructors create new instances
 * from a captured Photo or from a photo of another log, assigning ids and setting the flags as
 * they go. It is Serializable with a fixed serialVersionUID, so serialized forms stay readable
 * after edits that keep the fields compatible.
 */
package arl.terminal.marinelogger.domain.entities;

import android.text.TextUtils;

import com.zaldalor.shipping.photologging.Photo;

import java.io.Serializable;
import java.util.UUID;

import org.joda.time.DateTime;

public class LogPhoto implements Serializable {
    private static final long serialVersionUID = 3606595514948316394L;
    private String id;
    private String fileName;
    private String filePath;
    private DateTime timestamp;
    private Double longitude;
    private Double latitude;
    private String description;
    /**
     * Id of the owning milestone log. LogPhotoDao selects a log's photos by this value, and its
     * column is NOT NULL.
     */
    private String milestoneLogId;
    private boolean isSent;
    private boolean isConfirm;

    public LogPhoto(String id, String fileName, String filePath, DateTime timestamp,
            Double longitude, Double latitude, String description,
            String milestoneLogId, boolean isSent, boolean isConfirm) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.timestamp = timestamp;
        this.longitude = longitude;
        this.latitude = latitude;
        this.description = description;
        this.milestoneLogId = milestoneLogId;
        this.isSent = isSent;
        this.isConfirm = isConfirm;
    }

    /**
     * Keeps the photo's own id when it has one; a null or empty id such as "" gets a fresh random
     * UUID so the row still has a primary key. getTimeAndLocation() must not return null, since
     * three fields are read from it, and isSent always starts false.
     */
    public LogPhoto(Photo sourcePhoto, String milestoneLogId, boolean isConfirm){
        if (TextUtils.isEmpty(sourcePhoto.getId())){
            this.id = UUID.randomUUID().toString();
        } else {
            this.id = sourcePhoto.getId();
        }
        this.fileName = sourcePhoto.getFileName();
        this.filePath = sourcePhoto.getFilePath();
        this.timestamp = sourcePhoto.getTimeAndLocation().getTimestamp();
        this.longitude = sourcePhoto.getTimeAndLocation().getLongitude();
        this.latitude = sourcePhoto.getTimeAndLocation().getLatitude();
        this.description = sourcePhoto.getDescription();
        this.milestoneLogId = milestoneLogId;
        this.isConfirm = isConfirm;
        this.isSent = false;
    }

    // Copy photo from another milestone log
    public LogPhoto(LogPhoto otherPhoto, String milestoneLogId){
        // A new UUID is needed because the copy is stored as its own row beside the source photo;
        // only the file name and path strings are copied, not the file itself.
        this.id = UUID.randomUUID().toString();
        this.fileName = otherPhoto.getFileName();
        this.filePath = otherPhoto.getFilePath();
        this.timestamp = otherPhoto.getTimestamp();
        this.longitude = otherPhoto.getLongitude();
        this.latitude = otherPhoto.getLatitude();
        this.description = otherPhoto.getDescription();
        this.milestoneLogId = milestoneLogId;
        // Both flags are reset, so the copy starts unconfirmed and unsent whatever the source's
        // flags were.
        this.isConfirm = false;
        this.isSent = false;
    }

    /**
     * Leaves every reference field null and both flags false until the setters fill them.
     */
    public LogPhoto(){
    }

    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return id;
    }
    public void setFileName(String fileName){
        this.fileName = fileName;
    }
    public String getFileName(){
        return fileName;
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }
    public String getFilePath(){
        return filePath;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    public void setLongitude(Double longitude){
        this.longitude = longitude;
    }
    public Double getLongitude(){
        return longitude;
    }

    public void setLatitude(Double latitude){
        this.latitude = latitude;
    }
    public Double getLatitude(){
        return latitude;
    }

    public String getDescription(){
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMilestoneLogId(String id) {
        this.milestoneLogId = id;
    }

    public String getMilestoneLogId() {
        return milestoneLogId;
    }

    public boolean getIsSent() {
        return isSent;
    }

    public void setIsSent(boolean sent) {
        isSent = sent;
    }

    public boolean getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(boolean confirm) {
        this.isConfirm = confirm;
    }
}
