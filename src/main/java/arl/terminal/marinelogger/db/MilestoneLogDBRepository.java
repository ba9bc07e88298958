/*
 * Stores and queries milestone logs, together with their photos and additional fields, through
 * greenDAO DAOs on a local SQLite database. Almost every method creates a fresh DaoCallableBuilder
 * or DaoRunnableBuilder, sets a lambda that takes its DAOs from that builder's session, and
 * returns what execute yields. The three cleanup queries instead take a session straight from a
 * new builder and run without execute. Logs form groups: a group parent's ParentGroupLogId holds
 * its own Id, its children point at that Id, and a null value marks a standalone log. Several raw
 * queries share one ordering that keeps each group together under its parent's time, with the
 * parent listed first.
 */
package arl.terminal.marinelogger.db;

import arl.terminal.marinelogger.common.enums.BehaviourType;
import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.db.source.DaoRunnableBuilder;
import arl.terminal.marinelogger.domain.entities.LogPhoto;
import arl.terminal.marinelogger.domain.entities.LogPhotoDao;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneClusterRelationDao;
import arl.terminal.marinelogger.domain.entities.MilestoneDao;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalField;
import arl.terminal.marinelogger.domain.entities.MilestoneLogAdditionalFieldDao;
import arl.terminal.marinelogger.domain.entities.MilestoneLogDao;
import arl.terminal.marinelogger.domain.repository.IMilestoneLogRepository;
import arl.terminal.marinelogger.infrastructure.IAdditionalField;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.joda.time.DateTime;

public class MilestoneLogDBRepository implements IMilestoneLogRepository {

    /**
     * Returns confirmed logs of one cluster in one port call whose milestone and cluster relation
     * are not deleted. The WHERE tests on milestones and relations drop every row the LEFT JOINs
     * left unmatched, since a NULL never equals 0, so both joins act as inner joins.
     */
    @Override
    public List<MilestoneLog> getMilestoneLogsByPortCallAndClusterId(String portCallId, final String clusterId) throws Exception {
        DaoCallableBuilder<List<MilestoneLog>> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            // greenDAO appends this text to its own SELECT over the log table, which it aliases T,
            // and PML joins MilestoneLogs on ParentGroupLogId to reach the group parent.
            // Placeholders bind in order, cluster id first and then port call id, and LIKE makes a
            // % or _ in either id match as a pattern. The sort key is the parent's PostTimestamp,
            // else its TimeValue, else the log's own values. For example, a parent at 10:00 and
            // its child posted at 10:05 both sort at 10:00, ahead of a standalone log at 09:50,
            // and the CASE puts the parent (0) before the child (1).
            return milestoneLogDao.queryRaw(" LEFT JOIN Milestones milestones ON T." + MilestoneLogDao.Properties.MilestoneId.columnName + "=milestones." + MilestoneDao.Properties.Id.columnName +
                " LEFT JOIN MilestoneClusterRelations relations ON T." + MilestoneLogDao.Properties.MilestoneId.columnName + "=relations." + MilestoneClusterRelationDao.Properties.MilestoneId.columnName + " AND T." + MilestoneLogDao.Properties.MilestoneClusterId.columnName + "=" +
                "relations." + MilestoneClusterRelationDao.Properties.MilestoneClusterId.columnName + " LEFT JOIN MilestoneLogs PML  ON T." + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " = PML." + MilestoneLogDao.Properties.Id.columnName +
                " WHERE milestones." + MilestoneDao.Properties.IsDeleted.columnName + "=" + "0 " +
                "AND T." + MilestoneLogDao.Properties.MilestoneClusterId.columnName + " LIKE ? AND T." + MilestoneLogDao.Properties.PortCallId.columnName + " LIKE ? " +
                "AND T." + MilestoneLogDao.Properties.IsConfirm.columnName + "=1 AND relations." + MilestoneClusterRelationDao.Properties.IsDeleted.columnName + "=0" +
                " ORDER BY DateTime(IFNULL(IFNULL(PML." + MilestoneLogDao.Properties.PostTimestamp.columnName + ",PML." + MilestoneLogDao.Properties.TimeValue.columnName + "), " +
                " (IFNULL (T." + MilestoneLogDao.Properties.PostTimestamp.columnName + ", T." + MilestoneLogDao.Properties.TimeValue.columnName + "))))" +
                " DESC , (CASE  WHEN T." + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " = T." + MilestoneLogDao.Properties.Id.columnName + " THEN 0 ELSE 1 END)", clusterId, portCallId);
        });

        return b.execute();
    }

    /**
     * Returns top-level logs of one cluster and port call, drafts included. The relation must have
     * no ParentMilestonesId, and IFNULL lets both NULL and empty text pass. The log must not be
     * removed.
     */
    @Override
    public List<MilestoneLog> getParentMilestoneLogsByPortCallAndClusterId(String portCallId, final String clusterId) throws Exception {
        DaoCallableBuilder<List<MilestoneLog>> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            // Ordering first by IsConfirm ascending lists unconfirmed drafts before confirmed logs
            // when the flag holds 0 or 1. Within each set the group-aware time order applies.
            // Arguments bind cluster id and then port call id, matching the placeholder order.
            return milestoneLogDao.queryRaw(" LEFT JOIN Milestones milestones ON T." + MilestoneLogDao.Properties.MilestoneId.columnName + "=milestones." + MilestoneDao.Properties.Id.columnName +
                " LEFT JOIN MilestoneClusterRelations relations ON T." + MilestoneLogDao.Properties.MilestoneId.columnName + "=relations." + MilestoneClusterRelationDao.Properties.MilestoneId.columnName + " AND T." + MilestoneLogDao.Properties.MilestoneClusterId.columnName + "=" +
                "relations." + MilestoneClusterRelationDao.Properties.MilestoneClusterId.columnName +" LEFT JOIN MilestoneLogs PML  ON T." + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " = PML." + MilestoneLogDao.Properties.Id.columnName +
                " WHERE milestones." + MilestoneDao.Properties.IsDeleted.columnName + "=" + "0 " +
                "AND IFNULL(relations." + MilestoneClusterRelationDao.Properties.ParentMilestonesId.columnName + ",'')=''  AND T." + MilestoneLogDao.Properties.IsRemoved.columnName + " = 0 AND " +
                "T." + MilestoneLogDao.Properties.MilestoneClusterId.columnName + " LIKE ? AND T." + MilestoneLogDao.Properties.PortCallId.columnName + " LIKE ? AND relations." + MilestoneClusterRelationDao.Properties.IsDeleted.columnName + "=0" +
                " ORDER BY T." + MilestoneLogDao.Properties.IsConfirm.columnName + " , DateTime(IFNULL(IFNULL(PML." + MilestoneLogDao.Properties.PostTimestamp.columnName + ",PML." + MilestoneLogDao.Properties.TimeValue.columnName + "), " +
                " (IFNULL (T." + MilestoneLogDao.Properties.PostTimestamp.columnName + ", T." + MilestoneLogDao.Properties.TimeValue.columnName + "))))" +
                " DESC , (CASE  WHEN T." + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " = T." + MilestoneLogDao.Properties.Id.columnName + " THEN 0 ELSE 1 END)", clusterId, portCallId);
        });

        return b.execute();
    }

    /**
     * Returns confirmed, not removed logs of a port call across all clusters, in the same
     * group-aware time order.
     */
    @Override
    public List<MilestoneLog> getMilestoneLogsByPortCall(String portCallId) throws Exception {
        DaoCallableBuilder<List<MilestoneLog>> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            // Here the PML join also requires the parent log's milestone to equal the relation's
            // ParentMilestonesId. The final OR keeps standalone logs, group parents (Id equals
            // ParentGroupLogId) and children whose parent matched that join. A child whose parent
            // row is missing or has another milestone falls out. Only one argument binds, the port
            // call id.
            return milestoneLogDao.queryRaw(" LEFT JOIN Milestones milestones ON T." + MilestoneLogDao.Properties.MilestoneId.columnName + "=milestones." + MilestoneDao.Properties.Id.columnName +
                " LEFT JOIN MilestoneClusterRelations relations ON T." + MilestoneLogDao.Properties.MilestoneId.columnName + "=relations." + MilestoneClusterRelationDao.Properties.MilestoneId.columnName + " AND T." + MilestoneLogDao.Properties.MilestoneClusterId.columnName + "=" +
                "relations." + MilestoneClusterRelationDao.Properties.MilestoneClusterId.columnName + " LEFT JOIN MilestoneLogs PML  ON T." + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " = PML." + MilestoneLogDao.Properties.Id.columnName + " AND PML." + MilestoneLogDao.Properties.MilestoneId.columnName + " = relations." + MilestoneClusterRelationDao.Properties.ParentMilestonesId.columnName +
                " WHERE milestones." + MilestoneDao.Properties.IsDeleted.columnName + " = 0 AND T." + MilestoneLogDao.Properties.IsRemoved.columnName + " = 0 " +
                "AND T." + MilestoneLogDao.Properties.PortCallId.columnName + " LIKE ? AND T." + MilestoneLogDao.Properties.IsConfirm.columnName + "=1 " +
                "AND relations." + MilestoneClusterRelationDao.Properties.IsDeleted.columnName + " = 0 AND (T." + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " ISNULL  OR PML." + MilestoneLogDao.Properties.Id.columnName + " NOTNULL  OR T." + MilestoneLogDao.Properties.Id.columnName + " =  T." + MilestoneLogDao.Properties.ParentGroupLogId.columnName + ") " +
                "ORDER BY DateTime(IFNULL(IFNULL(PML." + MilestoneLogDao.Properties.PostTimestamp.columnName + ", PML." + MilestoneLogDao.Properties.TimeValue.columnName + "), " +
                " (IFNULL (T." + MilestoneLogDao.Properties.PostTimestamp.columnName + ", T." + MilestoneLogDao.Properties.TimeValue.columnName + "))))" +
                " DESC , (CASE  WHEN T." + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " = T." + MilestoneLogDao.Properties.Id.columnName + " THEN 0 ELSE 1 END)", portCallId);
        });

        return b.execute();
    }

    /**
     * Finds the latest confirmed top-level log of a durational milestone in the cluster and port
     * call whose group-aware time is at or before previousTime. Returns null when no log
     * qualifies.
     */
    @Override
    public MilestoneLog getPrevDurationMilestoneLog(DateTime previousTime, String portCallId, final String clusterId) throws Exception {
        DaoCallableBuilder<MilestoneLog> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            // The same IFNULL time expression appears in the filter and in the ORDER BY, so the
            // first row is the closest one not after previousTime. previousTime is bound third
            // through Joda's toString, and both sides pass through SQLite's DateTime so they
            // compare as normalised text. A value DateTime cannot parse becomes NULL, and a
            // comparison with NULL never selects the row.
            List<MilestoneLog> milestoneLogs = milestoneLogDao.queryRaw(" LEFT JOIN Milestones milestones ON T." + MilestoneLogDao.Properties.MilestoneId.columnName + "=milestones." + MilestoneDao.Properties.Id.columnName +
                " LEFT JOIN MilestoneClusterRelations relations ON T." + MilestoneLogDao.Properties.MilestoneId.columnName + "=relations." + MilestoneClusterRelationDao.Properties.MilestoneId.columnName + " AND T." + MilestoneLogDao.Properties.MilestoneClusterId.columnName + "=" +
                "relations." + MilestoneClusterRelationDao.Properties.MilestoneClusterId.columnName + " LEFT JOIN MilestoneLogs PML  ON T." + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " = PML." + MilestoneLogDao.Properties.Id.columnName +
                " WHERE milestones." + MilestoneDao.Properties.IsDeleted.columnName + "=" + "0 " + "AND milestones." + MilestoneDao.Properties.BehaviourType.columnName + "=" + BehaviourType.Durational.getValue() +
                " AND IFNULL(relations." + MilestoneClusterRelationDao.Properties.ParentMilestonesId.columnName + ",'')=''  " +
                "AND T." + MilestoneLogDao.Properties.MilestoneClusterId.columnName + " LIKE ? AND T." + MilestoneLogDao.Properties.PortCallId.columnName + " LIKE ? " +
                "AND T." + MilestoneLogDao.Properties.IsConfirm.columnName + "=1 AND relations." + MilestoneClusterRelationDao.Properties.IsDeleted.columnName + "=0" +
                " AND DateTime(IFNULL(IFNULL(PML." + MilestoneLogDao.Properties.PostTimestamp.columnName + ",PML." + MilestoneLogDao.Properties.TimeValue.columnName + "), " +
                " (IFNULL (T." + MilestoneLogDao.Properties.PostTimestamp.columnName + ", T." + MilestoneLogDao.Properties.TimeValue.columnName + ")))) <= DateTime(?)" +
                " ORDER BY DateTime(IFNULL(IFNULL(PML." + MilestoneLogDao.Properties.PostTimestamp.columnName + ",PML." + MilestoneLogDao.Properties.TimeValue.columnName + "), " +
                " (IFNULL (T." + MilestoneLogDao.Properties.PostTimestamp.columnName + ", T." + MilestoneLogDao.Properties.TimeValue.columnName + "))))" +
                " DESC , (CASE  WHEN T." + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " = T." + MilestoneLogDao.Properties.Id.columnName + " THEN 0 ELSE 1 END)", clusterId, portCallId, previousTime.toString());

            // An empty result means there is no earlier durational log, and it is reported as null
            // rather than as an exception.
            if(milestoneLogs != null && !milestoneLogs.isEmpty()) {
                return milestoneLogs.get(0);
            } else {
                return null;
            }
        });

        return b.execute();
    }

    /**
     * Returns the children of one group without the parent row itself. The two where arguments are
     * combined with AND.
     */
    @Override
    public List<MilestoneLog> getChildMilestoneLogs(String parentGroupLogId) throws Exception {
        DaoCallableBuilder<List<MilestoneLog>> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            QueryBuilder queryBuilder = milestoneLogDao.queryBuilder();
            return queryBuilder.where(MilestoneLogDao.Properties.ParentGroupLogId.eq(parentGroupLogId), MilestoneLogDao.Properties.Id.notEq(parentGroupLogId)).list();
        });

        return b.execute();
    }

    /**
     * Returns confirmed logs with IsSent 0, oldest TimeValue first. Drafts (IsConfirm 0) are never
     * included, however long they wait.
     */
    @Override
    public List<MilestoneLog> getNotSyncedMilestoneLogs() throws Exception {
        DaoCallableBuilder<List<MilestoneLog>> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            QueryBuilder queryBuilder = milestoneLogDao.queryBuilder();
            return queryBuilder.where(MilestoneLogDao.Properties.IsSent.eq(0), MilestoneLogDao.Properties.IsConfirm.eq(1)).orderAsc(MilestoneLogDao.Properties.TimeValue).list();
        });

        return b.execute();
    }

    /**
     * Uses the same selection as getNotSyncedMilestoneLogs but on IsExported instead of IsSent. No
     * order is set, so rows come in whatever order SQLite returns them.
     */
    @Override
    public List<MilestoneLog> getNotExportedMilestoneLogs() throws Exception {
        DaoCallableBuilder<List<MilestoneLog>> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            QueryBuilder queryBuilder = milestoneLogDao.queryBuilder();
            return queryBuilder.where(MilestoneLogDao.Properties.IsExported.eq(0), MilestoneLogDao.Properties.IsConfirm.eq(1)).list();
        });

        return b.execute();
    }

    /**
     * Picks the confirmed log of the port call with the greatest TimeValue, ignoring
     * PostTimestamp, and returns the milestone linked to it. Returns null when the port call has
     * no confirmed log.
     */
    @Override
    public Milestone getLastLoggedMilestone(String portcallId) throws Exception {
        DaoCallableBuilder<Milestone> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            // limit(1) fetches only the newest row instead of the whole history.
            List<MilestoneLog> milestoneLogs = milestoneLogDao.queryBuilder().where(MilestoneLogDao.Properties.PortCallId.eq(portcallId), MilestoneLogDao.Properties.IsConfirm.eq(1)).orderDesc(MilestoneLogDao.Properties.TimeValue).limit(1).list();
            if (milestoneLogs != null && !milestoneLogs.isEmpty()) {
                MilestoneLog lastMilestoneLog = milestoneLogs.get(0);
                return lastMilestoneLog.getMilestone();
            }

            return null;
        });

        return b.execute();
    }

    /**
     * For a non-null id, counts the same rows getChildMilestoneLogs returns, using a raw
     * condition. String.valueOf turns a null id into the text "null", so the count is then of logs
     * whose parent id is that text. The long count is cast to int.
     */
    @Override
    public int getCountChildMilestoneLogs(String parentGroupLogId) throws Exception {
        DaoCallableBuilder<Integer> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            QueryBuilder queryBuilder = milestoneLogDao.queryBuilder();
            WhereCondition where = new WhereCondition.StringCondition(" " + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " <> " + MilestoneLogDao.Properties.Id.columnName + " AND " + MilestoneLogDao.Properties.ParentGroupLogId.columnName + " = ?", String.valueOf(parentGroupLogId));
            return (int) queryBuilder.where(where).count();
        });

        return b.execute();
    }

    /**
     * Works like getLastLoggedMilestone but is narrowed to one milestone, and it returns the log
     * itself. Returns null when no confirmed log matches.
     */
    @Override
    public MilestoneLog getLastLoggedMilestoneLog(String portcallId, String milestoneId) throws Exception {
        DaoCallableBuilder<MilestoneLog> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            List<MilestoneLog> milestoneLogs = milestoneLogDao.queryBuilder().where(MilestoneLogDao.Properties.PortCallId.eq(portcallId), MilestoneLogDao.Properties.MilestoneId.eq(milestoneId), MilestoneLogDao.Properties.IsConfirm.eq(1)).orderDesc(MilestoneLogDao.Properties.TimeValue).limit(1).list();
            if (milestoneLogs != null && !milestoneLogs.isEmpty()) {
                return milestoneLogs.get(0);
            }

            return null;
        });

        return b.execute();
    }

    /**
     * Returns the additional field with the given code from the newest log, by time_value, that
     * carries such a field. Returns null when no field has that code.
     */
    @Override
    public IAdditionalField getLastLoggedAdditionalField(String fieldCode) throws Exception {
        DaoCallableBuilder<IAdditionalField> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = b.getSession().getMilestoneLogAdditionalFieldDao();
            // The inner query joins logs to their fields, keeps rows with this code and takes the
            // id of the newest log. The outer join restricts T, the field table, to that log, and
            // the WHERE keeps only rows of this code. Both placeholders take the same code. If
            // that log holds several rows with the code, the first row SQLite returns is used.
            // Table and column names here are literal text rather than DAO Properties, so they
            // must be kept in step with the schema by hand.
            List<MilestoneLogAdditionalField> milestoneLogAdditionalFields = milestoneLogAdditionalFieldDao.queryRaw(" INNER JOIN " +
                " (SELECT MLAF.milestoneLogId FROM MilestoneLogs ML " +
                " INNER JOIN MilestoneLogadditionalFields MLAF  ON MLAF.milestoneLogId = " +
                "ML.id WHERE MLAF.fieldCode" +
                " = ? ORDER BY ML.time_value DESC  LIMIT 1) T2 ON T." +
                "milestoneLogId = T2.milestoneLogId" +
                " WHERE T.fieldCode = ?", String.valueOf(fieldCode), String.valueOf(fieldCode));

            if (milestoneLogAdditionalFields != null && !milestoneLogAdditionalFields.isEmpty()) {
                return milestoneLogAdditionalFields.get(0);
            }

            return null;
        });

        return b.execute();
    }

    /**
     * Loads a log by Id and returns the first match, or null when no row has that Id.
     */
    @Override
    public MilestoneLog getFirstOrDefaultById(String milestoneLogId) throws Exception {
        DaoCallableBuilder<MilestoneLog> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            List<MilestoneLog> queryResult = milestoneLogDao.queryBuilder().where(MilestoneLogDao.Properties.Id.eq(milestoneLogId)).list();

            if (queryResult != null && !queryResult.isEmpty()) {
                return queryResult.get(0);
            } else {
                return null;
            }
        });

        return b.execute();
    }

    /**
     * Writes the log row and then its photo list. Additional fields are not written here, unlike
     * in add.
     */
    @Override
    public void update(MilestoneLog milestoneLog) throws Exception {
        DaoRunnableBuilder b = new DaoRunnableBuilder();

        b.setRunnable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            LogPhotoDao logPhotoDao = b.getSession().getLogPhotoDao();
            milestoneLogDao.update(milestoneLog);
            // updateInTx updates the whole photo list inside one greenDAO transaction.
            logPhotoDao.updateInTx(milestoneLog.getPhotos());
        });

        b.execute();
    }

    /**
     * Makes the same writes as update, but the photo list comes from the caller instead of from
     * the log.
     */
    @Override
    public void confirm(MilestoneLog milestoneLog, List<LogPhoto> photos) throws Exception {
        DaoRunnableBuilder b = new DaoRunnableBuilder();

        b.setRunnable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            LogPhotoDao logPhotoDao = b.getSession().getLogPhotoDao();
            milestoneLogDao.update(milestoneLog);
            logPhotoDao.updateInTx(photos);
        });

        b.execute();
    }

    /**
     * Writes an edited log and its earlier version in one runnable before the photos are written.
     */
    @Override
    public void confirm(MilestoneLog milestoneLog, MilestoneLog previousVersion, List<LogPhoto> photos) throws Exception {
        DaoRunnableBuilder b = new DaoRunnableBuilder();

        b.setRunnable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();

            LogPhotoDao logPhotoDao = b.getSession().getLogPhotoDao();
            milestoneLogDao.update(milestoneLog);
            // previousVersion must already exist as a row, since update matches rows by key.
            milestoneLogDao.update(previousVersion);
            logPhotoDao.updateInTx(photos);
        });

        b.execute();
    }

    /**
     * Inserts the log first, then its photos, then its additional fields.
     */
    @Override
    public void add(MilestoneLog milestoneLog) throws Exception {
        DaoRunnableBuilder b = new DaoRunnableBuilder();

        b.setRunnable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            LogPhotoDao logPhotoDao = b.getSession().getLogPhotoDao();
            milestoneLogDao.insert(milestoneLog);

            logPhotoDao.insertInTx(milestoneLog.getPhotos());

            // Fields are inserted only when the list exists and is non-empty, so a log without
            // fields makes no field call.
            if (milestoneLog.getAdditionalFields() != null && milestoneLog.getAdditionalFields().size() > 0) {
                MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = b.getSession().getMilestoneLogAdditionalFieldDao();
                milestoneLogAdditionalFieldDao.insertInTx(milestoneLog.getAdditionalFields());
            }

        });

        b.execute();
    }

    /**
     * Removes every field row first and then every log row, all inside one runnable.
     */
    @Override
    public void deleteAll() throws Exception {
        DaoRunnableBuilder b = new DaoRunnableBuilder();

        b.setRunnable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = b.getSession().getMilestoneLogAdditionalFieldDao();
            milestoneLogAdditionalFieldDao.deleteAll();
           milestoneLogDao.deleteAll();
        });

        b.execute();
    }

    /**
     * This lookup is not supported: every call throws NoSuchMethodException. Use
     * getFirstOrDefaultById to look up a log.
     */
    @Override
    public MilestoneLog getFirstOrDefault() throws Exception {
        throw new NoSuchMethodException();
    }

    /**
     * Chooses insert or update by first loading the log by id. The lookup and the write run as two
     * separate builder executions. The insert path also writes additional fields, and the update
     * path does not.
     */
    @Override
    public void addOrUpdate(MilestoneLog milestoneLog) throws Exception {
        if (getFirstOrDefaultById(milestoneLog.getId()) == null) {
            add(milestoneLog);
        } else {
            update(milestoneLog);
        }
    }

    /**
     * Only the log row is passed to a DAO; its photos and additional fields are left as they are.
     */
    @Override
    public void delete(MilestoneLog milestoneLog) throws Exception {
        DaoRunnableBuilder b = new DaoRunnableBuilder();

        b.setRunnable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            milestoneLogDao.delete(milestoneLog);
        });

        b.execute();
    }

    /**
     * Returns the oldest sent top-level logs beyond the newest countToRemain. For example, with
     * 120 matching logs and countToRemain 100, limitCount is 20 and the 20 oldest are returned. A
     * count at or below countToRemain gives an empty list.
     */
    @Override
    public List<MilestoneLog> getOldMilestoneLogs(int countToRemain) {
        // The session is taken directly from a new builder, and both queries below run without
        // execute.
        MilestoneLogDao logsDao = new DaoCallableBuilder<MilestoneLogDao>().getSession().getMilestoneLogDao();
        long limitCount = getQueryBuilderForOldMilestoneLogs(logsDao).count() - countToRemain;

        if(limitCount <= 0) {
            return new ArrayList<>();
        }

        // The list query uses the same filter and ascending TimeValue order as the count, so limit
        // keeps the oldest rows.
        return getQueryBuilderForOldMilestoneLogs(logsDao).limit((int) limitCount).list();
    }

    /**
     * Builds IsSent = 1 AND (IsParent = 1 OR ParentGroupLogId IS NULL), oldest TimeValue first.
     * greenDAO ANDs the whereOr group with the where condition, so logs that are neither parents
     * nor standalone are left out.
     */
    private QueryBuilder<MilestoneLog> getQueryBuilderForOldMilestoneLogs(MilestoneLogDao dao) {
        return dao.queryBuilder()
            .orderAsc(MilestoneLogDao.Properties.TimeValue)
            .where(MilestoneLogDao.Properties.IsSent.eq(1))
            .whereOr(MilestoneLogDao.Properties.IsParent.eq(1), MilestoneLogDao.Properties.ParentGroupLogId.isNull());
    }

    /**
     * Follows the same scheme as getOldMilestoneLogs but for unconfirmed drafts. The newest
     * countToRemain are kept and the rest are returned, oldest first.
     */
    @Override
    public List<MilestoneLog> getOldDraftMilestoneLogs(int countToRemain) {
        MilestoneLogDao logsDao = new DaoCallableBuilder<MilestoneLogDao>().getSession().getMilestoneLogDao();
        long limitCount = getQueryBuilderForOldDraftMilestoneLogs(logsDao).count() - countToRemain;

        if(limitCount <= 0) {
            return new ArrayList<>();
        }

        return getQueryBuilderForOldDraftMilestoneLogs(logsDao).limit((int) limitCount).list();
    }

    /**
     * Builds IsConfirm = 0 AND (IsParent = 1 OR ParentGroupLogId IS NULL), ordered by ascending
     * TimeValue.
     */
    private QueryBuilder<MilestoneLog> getQueryBuilderForOldDraftMilestoneLogs(MilestoneLogDao dao) {
        return dao.queryBuilder()
            .orderAsc(MilestoneLogDao.Properties.TimeValue)
            .where(MilestoneLogDao.Properties.IsConfirm.eq(0))
            .whereOr(MilestoneLogDao.Properties.IsParent.eq(1), MilestoneLogDao.Properties.ParentGroupLogId.isNull());
    }

    /**
     * Returns logs that name a parent group whose log does not exist. The LEFT JOIN finds no row
     * with that id, so ML.id is NULL while T.parentGroupLogId is set.
     */
    @Override
    public List<MilestoneLog> getChildMilestoneLogsWithoutParent() {
        MilestoneLogDao logsDao = new DaoCallableBuilder<MilestoneLogDao>().getSession().getMilestoneLogDao();

        return logsDao.queryRaw(" LEFT JOIN MilestoneLogs ML ON T.parentGroupLogId"
            + " = ML.id"
            + " WHERE ML.id"
            + " IS NULL AND NOT T.parentGroupLogId IS NULL");
    }

    /**
     * Inserts or replaces every given log and then all of their additional fields in one runnable.
     */
    @Override
    public void insertOrReplaceMilestoneLogByPlannedDataInTx(List<MilestoneLog> milestoneLogs, String milestoneLogId) throws Exception {
        DaoRunnableBuilder b = new DaoRunnableBuilder();

        b.setRunnable(() -> {
            // All logs' fields are gathered first so they can be written in a single
            // insertOrReplaceInTx call.
            List<MilestoneLogAdditionalField> milestoneLogAdditionalFields = new ArrayList<>();
            for (MilestoneLog milestoneLog : milestoneLogs) {
                milestoneLogAdditionalFields.addAll(milestoneLog.getAdditionalFields());
            }

            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            // insertOrReplace overwrites a row that has the same key, so a log already stored is
            // replaced rather than duplicated.
            milestoneLogDao.insertOrReplaceInTx(milestoneLogs);
            if (milestoneLogAdditionalFields.size() > 0) {
                MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao = b.getSession().getMilestoneLogAdditionalFieldDao();
                milestoneLogAdditionalFieldDao.insertOrReplaceInTx(milestoneLogAdditionalFields);
            }
        });

        b.execute();
    }

    /**
     * Returns unconfirmed, not removed logs that are standalone or group parents, newest TimeValue
     * first. The port call and cluster are matched exactly with eq here, not with LIKE.
     */
    @Override
    public List<MilestoneLog> getDraftMilestoneLogsByPortCallAndClusterId(String portCallId, final String clusterId) throws Exception {
        DaoCallableBuilder<List<MilestoneLog>> b = new DaoCallableBuilder<>();

        b.setCallable(() -> {
            MilestoneLogDao milestoneLogDao = b.getSession().getMilestoneLogDao();
            QueryBuilder queryBuilder = milestoneLogDao.queryBuilder();
            // The whereOr group is ANDed with these four conditions. Its raw condition matches
            // rows whose Id equals their own ParentGroupLogId.
            return queryBuilder.where(MilestoneLogDao.Properties.PortCallId.eq(portCallId),
                MilestoneLogDao.Properties.MilestoneClusterId.eq(clusterId),
                MilestoneLogDao.Properties.IsRemoved.eq(0),
                MilestoneLogDao.Properties.IsConfirm.eq(0))
                .whereOr(MilestoneLogDao.Properties.ParentGroupLogId.isNull(), new WhereCondition.StringCondition(MilestoneLogDao.Properties.Id.columnName + " = " + MilestoneLogDao.Properties.ParentGroupLogId.columnName))
                .orderDesc(MilestoneLogDao.Properties.TimeValue).list();

        });

        return b.execute();
    }

    /**
     * Returns true when at least one draft exists. The full draft list is loaded to decide.
     */
    @Override
    public boolean isExistDraft(String portCallId, String clusterId) throws Exception {
        List<MilestoneLog> milestoneLogList = getDraftMilestoneLogsByPortCallAndClusterId(portCallId, clusterId);
        return milestoneLogList != null && milestoneLogList.size() > 0;
    }
}
