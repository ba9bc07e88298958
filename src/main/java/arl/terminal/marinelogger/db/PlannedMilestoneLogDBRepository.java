/*
 * Reads and writes planned milestone logs and their field rows through greenDAO, with most
 * operations run as a lambda that takes its DAO from the session of the DaoCallableBuilder or
 * DaoRunnableBuilder it was given to. A planned log can act as a group with children that point to
 * it through ParentGroupLogId, and deleting by id collects the group and its children before
 * removing them in one batch. The search and the existence check share one query shape:
 * unconfirmed parent logs for a cluster and port call, joined to their field rows and then to
 * configuration fields. Unconfirmed logs are pruned by comparing their Version column with a date
 * bound.
 */
package arl.terminal.marinelogger.db;

import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.db.source.DaoRunnableBuilder;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.ConfigurationFieldDao;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLog;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogDao;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogField;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLogFieldDao;
import arl.terminal.marinelogger.domain.repository.IPlannedMilestoneLogRepository;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.joda.time.DateTime;

public class PlannedMilestoneLogDBRepository implements IPlannedMilestoneLogRepository {
    @Override
    public PlannedMilestoneLog getFirstOrDefault() throws Exception {
        throw new NoSuchMethodException();
    }

    @Override
    public PlannedMilestoneLog getFirstOrDefaultById(final String id) throws Exception {
        DaoCallableBuilder<PlannedMilestoneLog> daoCallableBuilder = new DaoCallableBuilder<>();
        daoCallableBuilder.setCallable(() -> {
            // Filters on Id and keeps only the first row, or returns null when nothing matches, so
            // callers must check for null as delete(String) does.
            List<PlannedMilestoneLog> milestoneLogList = daoCallableBuilder.getSession().getPlannedMilestoneLogDao()
                    .queryBuilder().where(PlannedMilestoneLogDao.Properties.Id.eq(id)).list();
            if (milestoneLogList != null && !milestoneLogList.isEmpty())
                return milestoneLogList.get(0);
            return null;
        });

        return daoCallableBuilder.execute();
    }

    @Override
    public List<PlannedMilestoneLog> getChildPlannedMilestoneLogList(final String parentGroupLogId) throws Exception {
        DaoCallableBuilder<List<PlannedMilestoneLog>> daoCallableBuilder = new DaoCallableBuilder<>();
        // Both conditions in one where call are ANDed, so only rows whose ParentGroupLogId is the
        // given group id and whose IsParent flag is 0 come back; delete(String) appends the group
        // itself to this list.
        daoCallableBuilder.setCallable(() -> daoCallableBuilder.getSession().getPlannedMilestoneLogDao()
                                                        .queryBuilder()
                                                        .where(PlannedMilestoneLogDao.Properties.ParentGroupLogId.eq(parentGroupLogId),
                                                               PlannedMilestoneLogDao.Properties.IsParent.eq(0))
                                                        .list()
        );

        return daoCallableBuilder.execute();
    }

    @Override
    public List<PlannedMilestoneLogField> getPlannedMilestoneLogFieldsByPlannedId(final String plannedMilestoneLogId) throws Exception {
        final DaoCallableBuilder<List<PlannedMilestoneLogField>> daoCallableBuilder = new DaoCallableBuilder<>();
        // Returns every field row attached to one planned log, matched on PlannedMilestoneLogId.
        daoCallableBuilder.setCallable(() -> daoCallableBuilder.getSession().getPlannedMilestoneLogFieldDao()
                                                        .queryBuilder()
                                                        .where(PlannedMilestoneLogFieldDao.Properties.PlannedMilestoneLogId.eq(plannedMilestoneLogId)
                                                        ).list());
        return daoCallableBuilder.execute();
    }

    @Override
    public String getVersion() throws Exception {
        DaoCallableBuilder<String> daoCallableBuilder = new DaoCallableBuilder<>();
        // The session is read straight from the builder and no callable is set. The raw SQL
        // condition keeps rows whose version equals the table-wide maximum, so several logs can
        // tie on the top version; limit(1) keeps unique() to a single result.
        PlannedMilestoneLog plannedMilestoneLog = daoCallableBuilder.getSession().getPlannedMilestoneLogDao()
                .queryBuilder()
                .where(new WhereCondition.StringCondition("version=(SELECT MAX(" + PlannedMilestoneLogDao.Properties.Version.columnName + ") FROM "
                		+ "PlannedMilestoneLogs)"))
                .limit(1)
                .unique();
        // The result is null when unique() finds no row, e.g. on an empty table.
        return plannedMilestoneLog == null ? null : plannedMilestoneLog.getVersion();
    }

    @Override
    public void insertOrReplaceInTx(final List<PlannedMilestoneLog> milestoneLogList, final List<PlannedMilestoneLogField> updateLogFieldList) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> {
            // Both batches are written in the same runnable, logs first and then their field rows;
            // insertOrReplace overwrites rows with matching keys, so sending the same batch twice
            // leaves one copy of each row.
            daoRunnableBuilder.getSession().getPlannedMilestoneLogDao().insertOrReplaceInTx(milestoneLogList);
            daoRunnableBuilder.getSession().getPlannedMilestoneLogFieldDao().insertOrReplaceInTx(updateLogFieldList);
        });
        daoRunnableBuilder.execute();
    }

    @Override
    public void confirmPlannedMilestoneLog(final String id) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> {
            // Loads the log by id, sets its confirmed flag and writes it back; confirmed logs then
            // fall outside the IsConfirmed = 0 filters in deleteOldData, the search and
            // isExistPlans.
            PlannedMilestoneLogDao dao = daoRunnableBuilder.getSession().getPlannedMilestoneLogDao();
            List<PlannedMilestoneLog> milestoneLogList = dao
                                                                .queryBuilder()
                                                                .where(PlannedMilestoneLogDao.Properties.Id.eq(id))
                                                                .list();

            PlannedMilestoneLog milestoneLog = null;
            if (milestoneLogList != null && !milestoneLogList.isEmpty())
                milestoneLog = milestoneLogList.get(0);
            // An unknown id returns without touching the table and without an error.
            if (milestoneLog == null)
                return;
            milestoneLog.setIsConfirmed(true);
            dao.update(milestoneLog);
        });
        daoRunnableBuilder.execute();
    }

    /**
     * Deletes all logs in the list through a single deleteInTx call.
     */
    @Override
    public void removeInTx(final List<PlannedMilestoneLog> entityList) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> new DaoRunnableBuilder().getSession().getPlannedMilestoneLogDao().deleteInTx(entityList));
        daoRunnableBuilder.execute();
    }

    @Override
    public void add(final PlannedMilestoneLog plannedMilestoneLog) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> {
            // The log row is inserted before its field rows; the field insert is skipped when
            // PlannedFields is null or empty, so a log without fields is stored on its own.
            daoRunnableBuilder.getSession().getPlannedMilestoneLogDao().insert(plannedMilestoneLog);
            if (plannedMilestoneLog.getPlannedFields() != null && plannedMilestoneLog.getPlannedFields().size() > 0)
                daoRunnableBuilder.getSession().getPlannedMilestoneLogFieldDao().insertInTx(plannedMilestoneLog.getPlannedFields());
        });
        daoRunnableBuilder.execute();
    }

    @Override
    public void update(final PlannedMilestoneLog plannedMilestoneLog) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> daoRunnableBuilder.getSession().getPlannedMilestoneLogDao().update(plannedMilestoneLog));
        daoRunnableBuilder.execute();
    }

    @Override
    public void delete(final PlannedMilestoneLog plannedMilestoneLog) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        daoRunnableBuilder.setRunnable(() -> 
                daoRunnableBuilder.getSession().getPlannedMilestoneLogDao().delete(plannedMilestoneLog));
        daoRunnableBuilder.execute();
    }

    @Override
    public void delete(final String id) throws Exception {
        // Treats the id as a group: returns early when no log has this id, otherwise gathers the
        // logs whose ParentGroupLogId is this id, adds the group log itself and removes them
        // together. A group with no children is removed alone, in a list of one.
        final PlannedMilestoneLog groupPlannedLog = getFirstOrDefaultById(id);
        if (groupPlannedLog == null)
            return;

        final List<PlannedMilestoneLog> removingPlanList  = getChildPlannedMilestoneLogList(id);
        removingPlanList.add(groupPlannedLog);
        removeInTx(removingPlanList);
    }

    @Override
    public void addOrUpdate(final PlannedMilestoneLog plannedMilestoneLog) throws Exception {
        throw new NoSuchMethodException();
    }

    @Override
    public void deleteOldData(DateTime dateBound) throws Exception {
        // Runs a bulk DELETE built straight from the session: rows with IsConfirmed 0 and Version
        // at or before dateBound are removed, while confirmed rows stay whatever their version.
        // executeDeleteWithoutDetachingEntities leaves entity objects already loaded by the
        // session in place.
        new DaoRunnableBuilder().getSession().getPlannedMilestoneLogDao().queryBuilder()
                .where(PlannedMilestoneLogDao.Properties.IsConfirmed.eq(0)
                        , PlannedMilestoneLogDao.Properties.Version.le(dateBound))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteAll() throws Exception {
        throw new NoSuchMethodException();
    }

    @Override
        public List<PlannedMilestoneLog> searchPlannedMilestoneLogs(final String searchText, final Collection<String> fieldCodeList,
                                                                final String milestoneId, final String milestoneClusterId,
                                                                final String portCallId, final Integer count) throws Exception {

        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        // Conditions passed to where are ANDed together, and the whereOr that follows lets a log
        // match either the given milestone or no milestone at all.
        QueryBuilder<PlannedMilestoneLog> queryBuilder = daoRunnableBuilder.getSession().getPlannedMilestoneLogDao().queryBuilder();

        queryBuilder.where(PlannedMilestoneLogDao.Properties.MilestoneClusterId.eq(milestoneClusterId),
                PlannedMilestoneLogDao.Properties.PortCallId.eq(portCallId),
                PlannedMilestoneLogDao.Properties.IsParent.eq(true),
                PlannedMilestoneLogDao.Properties.IsConfirmed.eq(0));
        queryBuilder.whereOr(PlannedMilestoneLogDao.Properties.MilestoneId.eq(milestoneId),
                             PlannedMilestoneLogDao.Properties.MilestoneId.isNull());

        // The first join links each log to its field rows by PlannedMilestoneLogId; the second
        // chains from that join to configuration fields that share the FieldCode, and the
        // conditions placed on each join filter their own table.
        final Join<PlannedMilestoneLog, PlannedMilestoneLogField> JPlannedField = queryBuilder.join(
                PlannedMilestoneLogDao.Properties.Id, PlannedMilestoneLogField.class, PlannedMilestoneLogFieldDao.Properties.PlannedMilestoneLogId);

        final Join<PlannedMilestoneLogField, ConfigurationField> JFields = queryBuilder.join((Join) JPlannedField,
                PlannedMilestoneLogFieldDao.Properties.FieldCode,
                ConfigurationField.class, ConfigurationFieldDao.Properties.FieldCode);

        JPlannedField.where(PlannedMilestoneLogFieldDao.Properties.FieldCode.in(fieldCodeList));
        // Within the field codes in fieldCodeList, a log matches when any of its four value
        // columns contains searchText through LIKE. For the date-time column spaces become T, so a
        // search for '03 10' is matched against the stored form '03T10'.
        JPlannedField.whereOr(PlannedMilestoneLogFieldDao.Properties.FieldStringValue.like("%" + searchText + "%"),
                              PlannedMilestoneLogFieldDao.Properties.FieldDoubleValue.like("%" + searchText + "%"),
                              PlannedMilestoneLogFieldDao.Properties.FieldLongValue.like("%" + searchText + "%"),
                              PlannedMilestoneLogFieldDao.Properties.FieldDateTimeValue.like("%" + searchText.replace(' ', 'T') + "%"));

        // Only configuration fields for this milestone and cluster count, which limits which field
        // codes can produce a match.
        JFields.where(ConfigurationFieldDao.Properties.MilestoneId.eq(milestoneId),
                      ConfigurationFieldDao.Properties.MilestoneClusterId.eq(milestoneClusterId));

        // distinct() folds the repeated rows the joins yield when several fields of one log match;
        // when count is given it caps the result, e.g. 20 returns at most 20 logs.
        queryBuilder.distinct();
        return count != null ? queryBuilder.limit(count).list() :
                               queryBuilder.list();
    }

    /**
     * Uses the same filters and joins as searchPlannedMilestoneLogs, but a field only needs a
     * non-null value in one of its four value columns instead of a text match; the answer is
     * whether count() finds at least one row.
     */
    @Override
    public boolean isExistPlans(String milestoneId, String milestoneClusterId, String portCallId, Collection<String> fieldCodes) throws Exception {
        DaoRunnableBuilder daoRunnableBuilder = new DaoRunnableBuilder();
        QueryBuilder<PlannedMilestoneLog> queryBuilder = daoRunnableBuilder.getSession().getPlannedMilestoneLogDao().queryBuilder();

        queryBuilder.where(PlannedMilestoneLogDao.Properties.MilestoneClusterId.eq(milestoneClusterId),
                PlannedMilestoneLogDao.Properties.IsParent.eq(true),
                PlannedMilestoneLogDao.Properties.PortCallId.eq(portCallId),
                PlannedMilestoneLogDao.Properties.IsConfirmed.eq(0));
        queryBuilder.whereOr(PlannedMilestoneLogDao.Properties.MilestoneId.eq(milestoneId),
                PlannedMilestoneLogDao.Properties.MilestoneId.isNull());

        final Join<PlannedMilestoneLog, PlannedMilestoneLogField> JPlannedField = queryBuilder.join(
                PlannedMilestoneLogDao.Properties.Id, PlannedMilestoneLogField.class, PlannedMilestoneLogFieldDao.Properties.PlannedMilestoneLogId);

        final Join<PlannedMilestoneLogField, ConfigurationField> JFields = queryBuilder.join((Join) JPlannedField,
                PlannedMilestoneLogFieldDao.Properties.FieldCode,
                ConfigurationField.class, ConfigurationFieldDao.Properties.FieldCode);

        JPlannedField.where(PlannedMilestoneLogFieldDao.Properties.FieldCode.in(fieldCodes));
        JPlannedField.whereOr(PlannedMilestoneLogFieldDao.Properties.FieldStringValue.isNotNull(),
                PlannedMilestoneLogFieldDao.Properties.FieldDoubleValue.isNotNull(),
                PlannedMilestoneLogFieldDao.Properties.FieldLongValue.isNotNull(),
                PlannedMilestoneLogFieldDao.Properties.FieldDateTimeValue.isNotNull());

        JFields.where(ConfigurationFieldDao.Properties.MilestoneId.eq(milestoneId),
                      ConfigurationFieldDao.Properties.MilestoneClusterId.eq(milestoneClusterId));
        return queryBuilder.count() > 0;
    }
}
