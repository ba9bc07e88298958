/*
 * Reads and writes LogPhoto rows through greenDAO. Each operation runs as a lambda given to a
 * DaoRunnableBuilder for writes or a DaoCallableBuilder for queries, then executed. Inside the
 * lambda the LogPhotoDao comes from the builder's session. Two queries filter on integer columns
 * compared with 0 and 1, IsSent and IsConfirm, and getPendingForSync also joins each photo to its
 * MilestoneLog through MilestoneLogId. getById and the list queries share the same pattern of
 * building a query and calling list.
 */
package arl.terminal.marinelogger.db;

import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.db.source.DaoRunnableBuilder;
import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.LogPhotoDao;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogDao;
import arl.terminal.marinelogger.domain.repository.ILogPhotoRepository;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.joda.time.DateTime;

public class LogPhotoDBRepository
        implements ILogPhotoRepository {

    @Override
    public void add(LogPhoto entity) throws Exception {
        throw new NoSuchMethodException();
    }

    @Override
    public void addOrUpdate(LogPhoto entity) throws Exception {
        throw new NoSuchMethodException();
    }

    @Override
    public void update(LogPhoto entity) throws Exception {
        DaoRunnableBuilder builder = new DaoRunnableBuilder();
        builder.setRunnable(() -> {
            LogPhotoDao logPhotoDao = builder
                    .getSession()
                    .getLogPhotoDao();

            // Updates the single entity's row, matched by its key, inside its own transaction.
            logPhotoDao.updateInTx(entity);
        });
        builder.execute();
    }

    @Override
    public void updateLogPhotos(List<LogPhoto> entities) throws Exception {
        DaoRunnableBuilder builder = new DaoRunnableBuilder();
        builder.setRunnable(() -> {
            LogPhotoDao logPhotoDao = builder
                    .getSession()
                    .getLogPhotoDao();

            // Inserts photos that have no row yet and replaces those that do, all in one
            // transaction, so a list mixing new and existing photos is written in one step.
            logPhotoDao.insertOrReplaceInTx(entities);
        });
        builder.execute();
    }

    @Override
    public void delete(LogPhoto entity) throws Exception {
        DaoRunnableBuilder builder = new DaoRunnableBuilder();
        builder.setRunnable(() -> {
            LogPhotoDao logPhotoDao = builder
                    .getSession()
                    .getLogPhotoDao();

            logPhotoDao.delete(entity);
        });
        builder.execute();
    }

    @Override
    public List<LogPhoto> getAll() throws Exception {
        DaoCallableBuilder<List<LogPhoto>> builder = new DaoCallableBuilder<>();
        builder.setCallable(() -> {
            LogPhotoDao logPhotoDao = builder
                    .getSession()
                    .getLogPhotoDao();

            return logPhotoDao.loadAll();
        });

        return builder.execute();
    }

    @Override
    public List<LogPhoto> getPendingForSync() throws Exception {
        DaoCallableBuilder<List<LogPhoto>> builder = new DaoCallableBuilder<>();
        builder.setCallable(() -> {
            LogPhotoDao logPhotoDao = builder
                    .getSession()
                    .getLogPhotoDao();

            // The first condition applies to the photo itself: only rows whose IsSent equals 0.
            QueryBuilder<LogPhoto> photosPendingQuery = logPhotoDao.queryBuilder()
                    .where(LogPhotoDao.Properties.IsSent.eq(0));

            // The join adds a condition on the linked milestone log, whose IsSent must equal 1. A
            // photo with IsSent 0 under a log with IsSent 1 is returned, while the same photo
            // under a log with IsSent 0 is not.
            photosPendingQuery.join(LogPhotoDao.Properties.MilestoneLogId, MilestoneLog.class)
                    .where(MilestoneLogDao.Properties.IsSent.eq(1));

            // Because the join is inner, photos whose MilestoneLogId matches no MilestoneLog row
            // are also left out.
            return photosPendingQuery.list();
        });

        return builder.execute();
    }

    @Override
    public List<LogPhoto> getPhotosByMilestoneLogId(String id) throws Exception {
        DaoCallableBuilder<List<LogPhoto>> builder = new DaoCallableBuilder<>();
        builder.setCallable(() -> {
            LogPhotoDao logPhotoDao = builder
                    .getSession()
                    .getLogPhotoDao();

            // Returns an empty list when the log has no photos.
            return logPhotoDao.queryBuilder()
                    .where(LogPhotoDao.Properties.MilestoneLogId.eq(id))
                    .list();
        });

        return builder.execute();
    }

    @Override
    public List<LogPhoto> getNotSyncedPhotos(DateTime timeStamp) throws Exception {
        DaoCallableBuilder<List<LogPhoto>> builder = new DaoCallableBuilder<>();
        builder.setCallable(() -> {
            LogPhotoDao logPhotoDao = builder
                    .getSession()
                    .getLogPhotoDao();

            // All three conditions must hold: IsSent 0, IsConfirm 1, and Timestamp at or after
            // timeStamp. Since ge is inclusive, a photo stamped exactly at timeStamp is included.
            return logPhotoDao
                    .queryBuilder()
                    .where(LogPhotoDao.Properties.IsSent.eq(0),
                            LogPhotoDao.Properties.IsConfirm.eq(1),
                            LogPhotoDao.Properties.Timestamp.ge(timeStamp))
                    .list();
        });

        return builder.execute();
    }

    @Override
    public LogPhoto getById(String id) throws Exception {
        DaoCallableBuilder<LogPhoto> builder = new DaoCallableBuilder<>();
        builder.setCallable(() -> {
            LogPhotoDao logPhotoDao = builder
                    .getSession()
                    .getLogPhotoDao();

            // Looks the photo up through a query on Id instead of a load by key.
            List<LogPhoto> list = logPhotoDao.queryBuilder()
                    .where(LogPhotoDao.Properties.Id.eq(id))
                    .list();

            // Returns null when nothing matches; otherwise it returns the first row.
            if (list == null || list.isEmpty()) {
                return null;
            }

            return list.get(0);
        });

        return builder.execute();
    }

    @Override
    public void deleteAll() throws Exception {
        throw new NoSuchMethodException();
    }

    @Override
    public LogPhoto getFirstOrDefault() throws Exception {
        throw new NoSuchMethodException();
    }
}
