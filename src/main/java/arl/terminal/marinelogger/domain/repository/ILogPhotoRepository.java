/*
 * Declares storage operations for LogPhoto records beyond the generic IRepository ones.
 * LogPhotoService calls each of the six methods declared here, plus update and delete, and turns
 * any thrown Exception into a log entry.
 */
package arl.terminal.marinelogger.domain.repository;

import arl.terminal.marinelogger.domain.entities.LogPhoto;

import java.util.List;

import org.joda.time.DateTime;

public interface ILogPhotoRepository extends IRepository<LogPhoto> {

    List<LogPhoto> getPendingForSync() throws Exception;
    List<LogPhoto> getPhotosByMilestoneLogId(String milestoneLogId) throws Exception;
    void updateLogPhotos(List<LogPhoto> photos) throws Exception;
    List<LogPhoto> getAll() throws Exception;
    List<LogPhoto> getNotSyncedPhotos(DateTime date) throws Exception;
    LogPhoto getById(String id) throws Exception;
}
