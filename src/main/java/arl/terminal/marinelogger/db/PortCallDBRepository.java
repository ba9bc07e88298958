/*
 * Stores port calls through greenDAO and keeps the table in step with a freshly loaded list.
 * refreshWith upserts each loaded port call through addOrUpdate, which asks getById whether the
 * row exists to choose update or insert, then works through the port calls that
 * CollectionsHelper.subtractArrays returns: it hands their photos, found through their milestone
 * logs, to FileHelper and deletes the row. Each read and write wraps its DAO call in a
 * DaoCallableBuilder or DaoRunnableBuilder.
 */
package arl.terminal.marinelogger.db;

import arl.terminal.marinelogger.data.CollectionsHelper;
import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.db.source.DaoRunnableBuilder;
import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.LogPhotoDao;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogDao;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.entities.PortCallDao;
import arl.terminal.marinelogger.domain.repository.IPortCallRepository;
import arl.terminal.marinelogger.tools.FileHelper;

import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

public class PortCallDBRepository implements IPortCallRepository {
    @Override
    public PortCall getFirstOrDefault() throws Exception {
        // Returns the first row loadAll yields, or null when the table is empty.
        DaoCallableBuilder<PortCall> daoCallableBuilder = new DaoCallableBuilder<>();
        daoCallableBuilder.setCallable(() -> {
            List<PortCall> portCallList = daoCallableBuilder.getSession().getPortCallDao().loadAll();
            if (portCallList != null && !portCallList.isEmpty())
                return portCallList.get(0);
            return null;
        });

        return daoCallableBuilder.execute();
    }

    @Override
    public Boolean refreshWith(final List<PortCall> loadedList) throws  Exception {
        DaoCallableBuilder<Boolean> daoCallableBuilder = new DaoCallableBuilder<>();
        daoCallableBuilder.setCallable(() -> {
            // The snapshot is taken before the upserts below, so currentList holds only the rows
            // that existed when the refresh started.
            List<PortCall> currentList = daoCallableBuilder.getSession().getPortCallDao().loadAll();
            for (PortCall portCall : loadedList) {
                addOrUpdate(portCall);
            }

            // The comparator returns 0 only when the two ids are equal ignoring case, so ids 'ab1'
            // and 'AB1' count as the same port call.
            List<PortCall> removedItemList = CollectionsHelper.subtractArrays(loadedList, currentList, (a, b) -> {
                if (a.getId().equalsIgnoreCase(b.getId()))
                    return 0;
                return -1;
            });

            for (PortCall portCall : removedItemList) {
                // Photos are looked up while the port call row still exists, because the photo
                // query joins through the PortCall table and would find nothing once delete has
                // run.
                removeRelatedPhotos(getPhotosByPortCall(portCall.getId()));
                delete(portCall);
            }
            return true;
        });
        return daoCallableBuilder.execute();
    }

    @Override
    public void addOrUpdate(final PortCall portCall) throws Exception {
        // A null port call skips the lookup and goes straight to add.
        if (portCall != null && getById(portCall.getId()) != null)
            update(portCall);
        else
            add(portCall);
    }

    @Override
    public void add(final PortCall portCall) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> daoRunnableBuilder.getSession().getPortCallDao().insert(portCall));
        daoRunnableBuilder.execute();
    }

    @Override
    public void update(final PortCall portCall) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> daoRunnableBuilder.getSession().getPortCallDao().update(portCall));
        daoRunnableBuilder.execute();
    }

    @Override
    public void delete(final PortCall portCall) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> daoRunnableBuilder.getSession().getPortCallDao().delete(portCall));
        daoRunnableBuilder.execute();
    }

    @Override
    public void deleteAll() throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> daoRunnableBuilder.getSession().getPortCallDao().deleteAll());
        daoRunnableBuilder.execute();
    }

    @Override
    public PortCall getById(final String id) throws Exception {
        DaoCallableBuilder<PortCall> daoCallableBuilder = new DaoCallableBuilder<>();
        daoCallableBuilder.setCallable(() -> {
            List<PortCall> portCallList = daoCallableBuilder.getSession().getPortCallDao()
                    .queryBuilder().where(PortCallDao.Properties.Id.eq(id)).list();
            if (portCallList != null && !portCallList.isEmpty())
                return portCallList.get(0);
            return null;
        });

        return daoCallableBuilder.execute();
    }

    @Override
    public List<PortCall> getAll() throws Exception {
        DaoCallableBuilder<List<PortCall>> daoCallableBuilder = new DaoCallableBuilder<>();
        daoCallableBuilder.setCallable(() -> daoCallableBuilder.getSession().getPortCallDao().loadAll());
        return daoCallableBuilder.execute();
    }

    /**
     * Walks from photo to milestone log by MilestoneLogId, then from milestone log to port call by
     * PortCallId, and keeps the photos whose port call has the given id; a port call with no
     * milestone logs yields no photos.
     */
    private List<LogPhoto> getPhotosByPortCall(final String id) throws Exception {
        DaoCallableBuilder<List<LogPhoto>> daoCallableBuilder = new DaoCallableBuilder<>();
        daoCallableBuilder.setCallable(() -> {
            QueryBuilder<LogPhoto> queryBuilder = daoCallableBuilder.getSession().getLogPhotoDao().queryBuilder();
            Join<LogPhoto, MilestoneLog> joinMilestone = queryBuilder.join(LogPhotoDao.Properties.MilestoneLogId, MilestoneLog.class);
            Join<MilestoneLog, PortCall> joinPortCall = queryBuilder.join((Join) joinMilestone,
                                                                MilestoneLogDao.Properties.PortCallId,PortCall.class,
                                                                PortCallDao.Properties.Id);

            joinPortCall.where(PortCallDao.Properties.Id.eq(id));
            return queryBuilder.list();
        });

        return daoCallableBuilder.execute();
    }

    /**
     * Only passes the photos to FileHelper and changes no database rows.
     */
    private void removeRelatedPhotos(final List<LogPhoto> logPhotoList) {
        FileHelper.removeFilesByMovePhoto(logPhotoList);
    }
    
    @Override
    public PortCall getLastPortCall() throws Exception {
        DaoCallableBuilder<PortCall> daoCallableBuilder = new DaoCallableBuilder<>();
        daoCallableBuilder.setCallable(() -> {
            // Sorting by Eta descending with limit 1 returns the port call with the greatest Eta,
            // or null when the table is empty.
            List<PortCall> portCallList = daoCallableBuilder.getSession().getPortCallDao()
                    .queryBuilder()
                    .orderDesc(PortCallDao.Properties.Eta)
                    .limit(1)
                    .list();

            if (portCallList != null && !portCallList.isEmpty())
                return portCallList.get(0);
            return null;
        });

        return daoCallableBuilder.execute();
    }
}
