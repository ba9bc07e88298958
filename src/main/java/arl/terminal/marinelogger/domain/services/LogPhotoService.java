/*
 * Bridges stored LogPhoto records and the photologging library's Photo objects, and prepares
 * photos for upload. Instance methods call ILogPhotoRepository, catch any Exception, log it, and
 * return null or nothing, so callers see failures only as null results. Static helpers convert in
 * both directions, copy photos to a new milestone log id, resolve the file on disk, and build a
 * LogPhotoMetaDTO, optionally carrying the image bytes as a Base64 string. When an upload result
 * comes back, setAsSent flags the matching record as sent.
 */
package arl.terminal.marinelogger.domain.services;

import android.util.Base64;

import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.dto.LogPhotoMetaDTO;
import arl.terminal.marinelogger.domain.entities.dto.LogPhotoResultDTO;
import arl.terminal.marinelogger.domain.repository.ILogPhotoRepository;
import arl.terminal.marinelogger.tools.FileHelper;

import com.zaldalor.shipping.photologging.Photo;
import com.zaldalor.shipping.photologging.timeAndLocation.TimeAndLocation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogPhotoService {
    private static final Logger logger = LoggerFactory.getLogger(LogPhotoService.class);
    /**
     * Public constants that pair a media type with a request part name, one pair for the photo
     * file and one for its metadata. Nothing in this class reads them.
     */
    public static final String requestFileMediaType = "octet/stream";
    public static final String requestFileRequestName = "photo";
    public static final String requestMetaMediaType = "application/json";
    public static final String requestMetaRequestName = "meta";

    private ILogPhotoRepository repository;

    public LogPhotoService(ILogPhotoRepository repository) {
        this.repository = repository;
    }

    public void updatePhotos(List<Photo> photos, String milestoneLogId) {
        try {
            // Converts with isConfirm set to false before saving. The logged message names
            // update() rather than this method.
            repository.updateLogPhotos(convertToLogPhotos(photos, milestoneLogId, false));
        } catch (Exception e) {
            logger.error("Error during update(): " + e.getMessage());
        }
    }

    public void removeAllPhotos() {
        try {
            List<LogPhoto> logPhotos = repository.getAll();
            // Only passes the stored records to FileHelper.removeFilesByMovePhoto; the repository
            // rows are not deleted here.
            FileHelper.removeFilesByMovePhoto(logPhotos);
        } catch (Exception e) {
            logger.error("Error during removeAllPhotos(): " + e.getMessage());
        }
    }

    public List<LogPhoto> getPendingForSync() {
        try {
            // Returns null on any repository error, so callers must check for null before
            // iterating.
            return repository.getPendingForSync();
        } catch (Exception e) {
            logger.error("Error during getPendingForSync(): " + e.getMessage());
            return null;
        }
    }

    public List<LogPhoto> getNotSyncedPhotos(DateTime date) {
        try {
            return repository.getNotSyncedPhotos(date);
        } catch (Exception e) {
            logger.error("Error during getNotSyncedPhotos(): " + e.getMessage());
            return null;
        }
    }

    /**
     * A null list from the repository passes through convertToPhotos as null, as does any
     * exception.
     */
    public List<Photo> getPhotosByMilestoneLogId (String milestoneLogId) {
        try {
            return convertToPhotos(repository.getPhotosByMilestoneLogId(milestoneLogId));
        } catch (Exception e) {
            logger.error("Error during getPhotosByMilestoneLogId(): " + e.getMessage());
            return null;
        }
    }

    public static File getPhotoFile(LogPhoto photo) {
        File file = new File(photo.getFilePath(), photo.getFileName());
        // Yields null both when the file is missing and when it exists but cannot be read.
        return !file.canRead() ? null : file;
    }

    public static LogPhotoMetaDTO getMovePhotoDTO(LogPhoto photo) {
        LogPhotoMetaDTO dto = new LogPhotoMetaDTO();
        dto.description = photo.getDescription();
        dto.entityId = photo.getMilestoneLogId();
        dto.name = photo.getFileName();
        dto.id = photo.getId();
        // A missing timestamp becomes an empty string; otherwise the timestamp object's own
        // toString form is sent.
        dto.timestamp = photo.getTimestamp() != null ? photo.getTimestamp().toString() : "";
        dto.longitude = photo.getLongitude();
        dto.latitude = photo.getLatitude();

        return dto;
    }

    public static LogPhotoMetaDTO getMovePhotoDTOWithBase64String(LogPhoto photo, File file) {
        LogPhotoMetaDTO dto = getMovePhotoDTO(photo);
        try {
            // Base64.DEFAULT inserts line breaks into the output. If reading the file fails,
            // photoBase64String stays unset and the DTO is still returned with its metadata.
            dto.photoBase64String = Base64.encodeToString(FileUtils.readFileToByteArray(file), Base64.DEFAULT);
        } catch (IOException e) {
            logger.error("Error during converting photo file to Base64String : " + e.getMessage());
        }

        return dto;
    }

    public void setAsSent(LogPhotoResultDTO result) {
        // Returns early without touching the repository when the result carries no photo id.
        if (result.photoId == null) {
            return;
        }

        try {
            LogPhoto logPhoto = getById(result.photoId);
            // A failed lookup also ends up here, because getById turns exceptions into null.
            if (logPhoto == null) {
                return;
            }

            // Only the sent flag changes before update writes the whole record back.
            logPhoto.setIsSent(true);
            repository.update(logPhoto);
        } catch (Exception e) {
            logger.error("Error during setAsSent(): " + e.getMessage());
        }
    }

    public void remove(LogPhoto photo) {
        try {
            repository.delete(photo);
        } catch (Exception e) {
            logger.error("Error during remove(): " + e.getMessage());
        }
    }

    public static List<Photo> convertToPhotos(List<LogPhoto> logPhotos) {
        // Null in gives null out, while an empty list gives an empty list.
        if (logPhotos == null) {
            return null;
        }

        List<Photo> photos = new ArrayList<>();
        for (LogPhoto logPhoto : logPhotos) {
            // TimeAndLocation takes longitude before latitude, matching the order of the LogPhoto
            // getters used here.
            TimeAndLocation timeAndLocation = new TimeAndLocation(logPhoto.getTimestamp(),
                    logPhoto.getLongitude(), logPhoto.getLatitude());
            photos.add(new Photo(logPhoto.getId(), logPhoto.getFileName(),
                    logPhoto.getFilePath(), timeAndLocation, logPhoto.getDescription()));
        }

        return photos;
    }

    /**
     * photos must not be null, since the loop dereferences it. The same isConfirm flag is applied
     * to every converted photo.
     */
    static List<LogPhoto> convertToLogPhotos(List<Photo> photos, String milestoneLogId, boolean isConfirm) {
        List<LogPhoto> logPhotos = new ArrayList<>();

        for (Photo photo : photos) {
            logPhotos.add(new LogPhoto(photo, milestoneLogId, isConfirm));
        }

        return logPhotos;
    }

    static List<LogPhoto> createDuplicateMilestoneLogPhotos(List<LogPhoto> photos, String milestoneLogId) {
        List<LogPhoto> logPhotos = new ArrayList<>();

        for (LogPhoto photo : photos) {
            // Each copy is built from the existing LogPhoto but tied to the given milestone log
            // id.
            logPhotos.add(new LogPhoto(photo, milestoneLogId));
        }

        return logPhotos;
    }

    /**
     * Swallows repository errors and returns null, so setAsSent treats a lookup failure the same
     * as an unknown photo id.
     */
    private LogPhoto getById(String id) {
        try {
            return repository.getById(id);
        } catch (Exception e) {
            logger.error("Error during getById(): " + e.getMessage());
            return null;
        }
    }
}
