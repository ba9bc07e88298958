/*
 * Keeps a local store of milestones, clusters, milestone-to-cluster relations and configuration
 * fields in step with an incoming milestone list, and answers read queries over that store. Each
 * database access creates a new DaoCallableBuilder or DaoRunnableBuilder, gives it a lambda that
 * reaches the DAOs through that builder's own getSession(), and returns whatever execute() yields.
 * The refresh lambdas call other methods of this class, which open their own builders inside the
 * outer one. refreshWith drives the write path: clusters, then milestones with their configuration
 * fields, then relations. Each step saves incoming rows by insert-or-update and then marks the
 * leftovers found by a comparison as deleted. Readers filter on IsDeleted = 0, so milestones,
 * clusters and relations are soft-deleted, while configuration fields are physically deleted and
 * rewritten per milestone.
 */
package arl.terminal.marinelogger.db;

import android.text.TextUtils;

import arl.terminal.marinelogger.common.enums.BehaviourType;
import arl.terminal.marinelogger.data.CollectionsHelper;
import arl.terminal.marinelogger.db.source.DaoCallableBuilder;
import arl.terminal.marinelogger.db.source.DaoRunnableBuilder;
import arl.terminal.marinelogger.domain.entities.ConfigurationField;
import arl.terminal.marinelogger.domain.entities.ConfigurationFieldDao;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneCluster;
import arl.terminal.marinelogger.domain.entities.MilestoneClusterDao;
import arl.terminal.marinelogger.domain.entities.MilestoneClusterRelation;
import arl.terminal.marinelogger.domain.entities.MilestoneClusterRelationDao;
import arl.terminal.marinelogger.domain.entities.MilestoneDao;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneIconDTO;
import arl.terminal.marinelogger.domain.repository.IMilestoneRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class MilestoneDBRepository implements IMilestoneRepository {
    public MilestoneDBRepository() {
    }

    /**
     * Returns the highest Version over all milestone rows, deleted ones included, by sorting
     * descending and taking one row. The result is null when the table is empty or when that top
     * row carries no version.
     */
    public DateTime getMilestoneVersion() throws Exception {
        DaoCallableBuilder<DateTime> getDatetimeBuilder = new DaoCallableBuilder<>();

        getDatetimeBuilder.setCallable(() -> {
            DateTime version = null;

            List<Milestone> milestones = getDatetimeBuilder.getSession().getMilestoneDao().queryBuilder().orderDesc(MilestoneDao.Properties.Version).limit(1).list();

            if (milestones != null && !milestones.isEmpty()) {
                version = milestones.get(0).getVersion();
            }
            return version;
        });

        return getDatetimeBuilder.execute();
    }

    /**
     * Loads every milestone row with no IsDeleted filter, so soft-deleted milestones are part of
     * the result.
     */
    public List<Milestone> getAllMilestones() throws Exception {
        DaoCallableBuilder<List<Milestone>> getListCallable = new DaoCallableBuilder<>();

        getListCallable.setCallable(() -> getListCallable.getSession().getMilestoneDao().loadAll());

        return getListCallable.execute();
    }

    /**
     * True when at least one non-deleted milestone stores BehaviourType.Durational.getValue() in
     * its behaviour column. count() answers this without loading any rows.
     */
    public boolean IsExistDurationMilestoneInApplication() throws Exception {
        DaoCallableBuilder<Boolean> builder = new DaoCallableBuilder<>();

        builder.setCallable(() -> {
            long rowCount = builder.getSession().getMilestoneDao().queryBuilder()
                    .where(
                            MilestoneDao.Properties.IsDeleted.eq(0),
                            MilestoneDao.Properties.BehaviourType.eq(BehaviourType.Durational.getValue())
                    )
                    .count();

            if (rowCount > 0) {
                return true;
            }

            return false;
        });
        return builder.execute();
    }

    /**
     * Baseline of live milestones for refreshMilestones, which reads it only after the incoming
     * list has been saved.
     */
    private List<Milestone> getNotDeletedMilestones() throws Exception {
        DaoCallableBuilder<List<Milestone>> getListCallable = new DaoCallableBuilder<>();
        getListCallable.setCallable(() -> {
            return getListCallable.getSession().getMilestoneDao().queryBuilder().where(MilestoneDao.Properties.IsDeleted.eq(0)).list();
        });
        return getListCallable.execute();
    }

    /**
     * Baseline of live clusters used by refreshClusters when it looks for clusters to mark
     * deleted.
     */
    private List<MilestoneCluster> getNotDeletedClusters() throws Exception {
        DaoCallableBuilder<List<MilestoneCluster>> getListCallable = new DaoCallableBuilder<>();
        getListCallable.setCallable(() -> {
            return getListCallable.getSession().getMilestoneClusterDao().queryBuilder().where(MilestoneClusterDao.Properties.IsDeleted.eq(0)).list();
        });
        return getListCallable.execute();
    }

    /**
     * Resolves a cluster's top-level members: only relations with an empty parent id are read,
     * then each milestone id is fetched with its own query. Relations that point at a missing or
     * soft-deleted milestone are dropped, so the result can be shorter than the relation list. Its
     * order follows the relation query.
     */
    public List<Milestone> getMilestonesByClusterId(String clusterId) throws Exception {
        List<Milestone> milestones = new ArrayList<>();

        List<MilestoneClusterRelation> milestoneRelations = getNotDeletedRelationsByMilestoneClusterId(clusterId);

        for (MilestoneClusterRelation item : milestoneRelations) {
            Milestone currentMilestone = getFirstOrDefaultNotDeletedMilestoneById(item.getMilestoneId());

            if (currentMilestone == null) {
                continue;
            }

            milestones.add(currentMilestone);
        }

        return milestones;
    }

    /**
     * Same resolution as getMilestonesByClusterId, but for the members listed under one parent
     * milestone id within the cluster. The parent id must equal the stored value exactly, and
     * passing "" selects the top-level members.
     */
    public List<Milestone> getMilestonesByParentId(String clusterId, String parentMilestonesId) throws Exception {
        List<Milestone> milestones = new ArrayList<>();
        List<MilestoneClusterRelation> milestoneRelations = getNotDeletedRelations(clusterId, parentMilestonesId);

        for (MilestoneClusterRelation item : milestoneRelations) {
            Milestone currentMilestone = getFirstOrDefaultNotDeletedMilestoneById(item.getMilestoneId());

            if (currentMilestone == null) {
                continue;
            }

            milestones.add(currentMilestone);
        }

        return milestones;
    }

    /**
     * The parent test is an exact match on the empty string, so a relation stored with a NULL
     * parent column is not returned here. getNotDeletedClustersOrderedByName, by contrast, treats
     * NULL as top-level through IFNULL.
     */
    private List<MilestoneClusterRelation> getNotDeletedRelationsByMilestoneClusterId(String clusterId) throws Exception {
        DaoCallableBuilder<List<MilestoneClusterRelation>> getListCallable = new DaoCallableBuilder<>();
        getListCallable.setCallable(() -> {
            return getListCallable.getSession().getMilestoneClusterRelationDao().queryBuilder()
                    .where(MilestoneClusterRelationDao.Properties.MilestoneClusterId.eq(clusterId))
                    .where(MilestoneClusterRelationDao.Properties.ParentMilestonesId.eq(""))
                    .where(MilestoneClusterRelationDao.Properties.IsDeleted.eq(0))
                    .list();
        });
        return getListCallable.execute();
    }

    /**
     * Every live relation across all clusters, used as the comparison baseline in
     * refreshMilestoneClusterRelations.
     */
    private List<MilestoneClusterRelation> getNotDeletedRelations() throws Exception {
        DaoCallableBuilder<List<MilestoneClusterRelation>> getListCallable = new DaoCallableBuilder<>();
        getListCallable.setCallable(() -> {
            return getListCallable.getSession().getMilestoneClusterRelationDao().queryBuilder()
                    .where(MilestoneClusterRelationDao.Properties.IsDeleted.eq(0))
                    .list();
        });
        return getListCallable.execute();
    }

    private List<MilestoneClusterRelation> getNotDeletedRelations(String clusterId, String parentMilestonesId) throws Exception {
        DaoCallableBuilder<List<MilestoneClusterRelation>> getListCallable = new DaoCallableBuilder<>();
        getListCallable.setCallable(() -> {
            return getListCallable.getSession().getMilestoneClusterRelationDao().queryBuilder()
                    .where(MilestoneClusterRelationDao.Properties.MilestoneClusterId.eq(clusterId))
                    .where(MilestoneClusterRelationDao.Properties.ParentMilestonesId.eq(parentMilestonesId))
                    .where(MilestoneClusterRelationDao.Properties.IsDeleted.eq(0))
                    .list();
        });
        return getListCallable.execute();
    }

    private List<ConfigurationField> getConfigurationFieldByMilestoneId(String milestoneId) throws Exception {
        DaoCallableBuilder<List<ConfigurationField>> getListCallable = new DaoCallableBuilder<>();
        getListCallable.setCallable(() -> {
            return getListCallable.getSession().getConfigurationFieldDao().queryBuilder()
                    .where(ConfigurationFieldDao.Properties.MilestoneId.eq(milestoneId))
                    .list();
        });
        return getListCallable.execute();
    }

    /**
     * The steps run in the order clusters, milestones, relations. An exception thrown by one step
     * leaves the lambda, so the later steps do not run.
     */
    public boolean refreshWith(List<Milestone> milestones) throws Exception {
        DaoCallableBuilder<Boolean> refreshWithCallable = new DaoCallableBuilder<>();
        refreshWithCallable.setCallable(() -> {
            boolean isSuccess = true;

            // Every refresh runs, even when an earlier one reported failure
            isSuccess = refreshClusters(milestones);
            isSuccess = refreshMilestones(milestones) && isSuccess;
            isSuccess = refreshMilestoneClusterRelations(milestones) && isSuccess;

            // Each refresh lambda returns true whenever it completes, so this value is true unless
            // a step throws.
            return isSuccess;
        });

        return refreshWithCallable.execute();
    }

    /**
     * greenDAO's queryRaw appends this text to a SELECT over the cluster table aliased T. The
     * subquery T2 yields each cluster id once (GROUP BY) that has a live top-level relation to a
     * live milestone. IFNULL counts both NULL and '' parent ids as top-level. Relations whose
     * milestone row is missing drop out even though the join is LEFT, because M.IsDeleted is then
     * NULL and NULL = 0 is not true. Clusters with no such member are left out.
     */
    public List<MilestoneCluster> getNotDeletedClustersOrderedByName() throws Exception {
        DaoCallableBuilder<List<MilestoneCluster>> getListCallable = new DaoCallableBuilder<>();
        getListCallable.setCallable(() -> {
            List<MilestoneCluster> clusters = getListCallable.getSession().getMilestoneClusterDao()
                    .queryRaw(" INNER JOIN " +
                            "(" +
                            "SELECT MCR." +
                            MilestoneClusterRelationDao.Properties.MilestoneClusterId.columnName + " " +
                            "as clusterId FROM " +
                            "MilestoneClusterRelations MCR " +
                            "LEFT JOIN Milestones M ON MCR." +
                            MilestoneClusterRelationDao.Properties.MilestoneId.columnName + " =  M." +
                            MilestoneDao.Properties.Id.columnName + " " +
                            "WHERE " +
                            "IFNULL(MCR." +
                            MilestoneClusterRelationDao.Properties.ParentMilestonesId.columnName + ",'') = ''" +
                            " AND M." +
                            MilestoneDao.Properties.IsDeleted.columnName + " = 0 " +
                            " AND MCR." +
                            MilestoneClusterRelationDao.Properties.IsDeleted.columnName + " = 0 " +
                            " GROUP BY MCR." +
                            MilestoneClusterRelationDao.Properties.MilestoneClusterId.columnName +
                            " ) T2 ON T." +
                            MilestoneClusterDao.Properties.Id.columnName + " = T2.clusterId " +
                            "WHERE T." +
                            MilestoneClusterDao.Properties.IsDeleted.columnName +
                            " = 0");

            // The sort uses case-sensitive String.compareTo, so "Zeta" comes before "alpha"
            // because uppercase letters have lower code units. Every cluster name must be non-null
            // for the comparison to work.
            Collections.sort(clusters, (MilestoneCluster cluster1, MilestoneCluster cluster2) ->
                    {
                        return cluster1.getName().compareTo(cluster2.getName());
                    }
            );

            return clusters;
        });
        return getListCallable.execute();
    }

    /**
     * Returns the name of the first cluster row with this id, including soft-deleted clusters. The
     * result is null when no row matches.
     */
    public String getFirstOrDefaultMilestoneClusterNameById(String id) throws Exception {
        DaoCallableBuilder<String> getByIdCallable = new DaoCallableBuilder<>();
        getByIdCallable.setCallable(() -> {
                    String result = null;
                    List<MilestoneCluster> clusters = getByIdCallable.getSession().getMilestoneClusterDao()
                            .queryBuilder()
                            .where(MilestoneClusterDao.Properties.Id.eq(id))
                            .list();

                    if (clusters != null && !clusters.isEmpty()) {
                        result = clusters.get(0).getName();
                    }

                    return result;
                }
        );
        return getByIdCallable.execute();
    }

    /**
     * A null or empty id returns null without opening a session. Unlike
     * getFirstOrDefaultNotDeletedMilestoneById, this method also returns soft-deleted rows.
     */
    public Milestone getFirstOrDefaultById(String id) throws Exception {
        if (id == null || id.isEmpty()) {
            return null;
        }

        DaoCallableBuilder<Milestone> getByIdCallable = new DaoCallableBuilder<>();

        getByIdCallable.setCallable(() -> {
                    Milestone result = null;
                    List<Milestone> milestones = getByIdCallable.getSession().getMilestoneDao()
                            .queryBuilder()
                            .where(MilestoneDao.Properties.Id.eq(id))
                            .list();

                    if (milestones != null && !milestones.isEmpty()) {
                        result = milestones.get(0);
                    }

                    return result;
                }
        );

        return getByIdCallable.execute();
    }

    /**
     * Finds at most one milestone whose ImageIdentifier equals the DTO's imageIdentifier and
     * writes the DTO's version into it. If several milestones share that identifier, only the
     * first one returned is updated; if none matches, nothing is written.
     */
    public void setVersion(MilestoneIconDTO milestoneVersion) throws Exception {
        DaoRunnableBuilder setVersionBuilder = new DaoRunnableBuilder();

        setVersionBuilder.setRunnable(() -> {
                    MilestoneDao dao = setVersionBuilder.getSession().getMilestoneDao();
                    List<Milestone> milestones = dao.queryBuilder()
                            .where(MilestoneDao.Properties.ImageIdentifier.eq(milestoneVersion.imageIdentifier))
                            .limit(1)
                            .list();
                    Milestone milestone = null;

                    if (milestones != null && !milestones.isEmpty()) {
                        milestone = milestones.get(0);
                    }

                    if (milestone == null) {
                        return;
                    }

                    milestone.setVersion(milestoneVersion.version);
                    dao.update(milestone);
                }
        );

        setVersionBuilder.execute();
    }

    public void add(Milestone entity) throws Exception {
        throw new NoSuchMethodException();
    }

    public void update(Milestone entity) throws Exception {
        throw new NoSuchMethodException();
    }

    public Milestone getFirstOrDefault() throws Exception {
        throw new NoSuchMethodException();
    }

    public void delete(Milestone milestone) throws Exception {
        throw new NoSuchMethodException();
    }

    public void deleteAll() throws Exception {
        throw new NoSuchMethodException();
    }

    /**
     * Insert-or-update keyed on the primary id. A null id always inserts; otherwise load()
     * decides. A stored row, deleted or not, is overwritten with all of the item's fields,
     * including its deleted flag.
     */
    public void addOrUpdate(Milestone item) throws Exception {
        DaoRunnableBuilder addOrUpdateBuilder = new DaoRunnableBuilder();

        addOrUpdateBuilder.setRunnable(() -> {
                    MilestoneDao dao = addOrUpdateBuilder.getSession().getMilestoneDao();

                    if (item.getId() == null) {
                        dao.insert(item);
                    } else {
                        if (dao.load(item.getId()) == null) {
                            dao.insert(item);
                        } else {
                            dao.update(item);
                        }
                    }
                }
        );

        addOrUpdateBuilder.execute();
    }

    private boolean refreshMilestones(List<Milestone> milestones) throws Exception {
        DaoCallableBuilder<Boolean> refreshCallable = new DaoCallableBuilder<>();
        refreshCallable.setCallable(() -> {
            MilestoneDao milestoneDao = refreshCallable.getSession().getMilestoneDao();

            // Each incoming milestone is forced to not-deleted before it is saved, so a milestone
            // that comes back in a later refresh is revived. Its configuration fields are then
            // replaced.
            for (Milestone item : milestones) {
                item.setDeleted(false);
                addOrUpdate(item);

                //Add or update configuration field / compare to refresh configuration fields
                addOrUpdateConfigurationFields(item);
            }

            //Обновлем помеченными удаленными
            List<Milestone> existed = getNotDeletedMilestones();
            // The comparator reports a match (0) when the ids are equal ignoring case and -1
            // otherwise. It never returns a positive value, so it serves only as an equality test;
            // getId() must be non-null on both sides.
            List<Milestone> deleted = CollectionsHelper.subtractArrays(milestones, existed, (milestone1, milestone2) ->
                    {
                        if (milestone1.getId().equalsIgnoreCase(milestone2.getId())) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
            );

            // Each milestone returned by the comparison is written back with the deleted flag set.
            // The row stays in the table but drops out of every IsDeleted = 0 query.
            for (Milestone item : deleted) {
                item.setDeleted(true);
                addOrUpdate(item);
            }
            return true;
        });

        return refreshCallable.execute();
    }

    /**
     * Clusters are saved with whatever deleted flag the incoming objects already carry, because
     * nothing here resets it to false. The comparison below then uses the live clusters read after
     * those saves.
     */
    private boolean refreshClusters(List<Milestone> milestones) throws Exception {
        DaoCallableBuilder<Boolean> refreshCallable = new DaoCallableBuilder<>();
        refreshCallable.setCallable(() -> {
            MilestoneClusterDao clusterDao = refreshCallable.getSession().getMilestoneClusterDao();

            //Refresh Milestone Clusters
            List<MilestoneCluster> distinctMilestoneClusters = getDistinctClustersFromMilestones(milestones);

            for (MilestoneCluster item : distinctMilestoneClusters) {
                addOrUpdateMilestoneCluster(item);
            }

            //Обновлем помеченными удаленными
            List<MilestoneCluster> extraMilestoneClusters = CollectionsHelper.subtractArrays(distinctMilestoneClusters, getNotDeletedClusters(), (milestoneCluster, milestoneCluster2) ->
                    {
                        // Clusters match when their ids are equal ignoring case; -1 means no
                        // match.
                        if (milestoneCluster.getId().equalsIgnoreCase(milestoneCluster2.getId())) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
            );
            // Leftover clusters are soft-deleted through the same insert-or-update path.
            for (MilestoneCluster item : extraMilestoneClusters) {
                item.setDeleted(true);

                addOrUpdateMilestoneCluster(item);
            }
            return true;
        });
        return refreshCallable.execute();
    }

    /**
     * Relations are rebuilt from the incoming milestones and each is saved by its (cluster,
     * milestone, parent) key. The comparison then runs against all live relations.
     */
    private boolean refreshMilestoneClusterRelations(List<Milestone> milestones) throws Exception {
        DaoCallableBuilder<Boolean> refreshCallable = new DaoCallableBuilder<>();
        refreshCallable.setCallable(() -> {
            MilestoneClusterRelationDao milestoneClusterRelationDao = refreshCallable.getSession().getMilestoneClusterRelationDao();

            //Refresh Milestone Relations
            List<MilestoneClusterRelation> relations = calcMilestoneRelationsFromMilestones(milestones);
            for (MilestoneClusterRelation item : relations) {
                addOrUpdateMilestoneClusterRelations(item);
            }

            //Обновляем связи помеченные удаленными
            List<MilestoneClusterRelation> extraRelations = CollectionsHelper.subtractArrays(relations, getNotDeletedRelations(), (milestoneClusterRelation, milestoneClusterRelation2) ->
                    {
                        // A relation matches only when cluster id, milestone id and parent id are
                        // all equal ignoring case. Parent ids must be non-null on both sides; this
                        // holds for the relations built here, because top-level ones use "".
                        if (milestoneClusterRelation.getMilestoneClusterId().equalsIgnoreCase(milestoneClusterRelation2.getMilestoneClusterId()) &&
                                milestoneClusterRelation.getMilestoneId().equalsIgnoreCase(milestoneClusterRelation2.getMilestoneId()) &&
                                milestoneClusterRelation.getParentMilestonesId().equalsIgnoreCase(milestoneClusterRelation2.getParentMilestonesId())) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                    , true
            );

            // Each leftover relation is soft-deleted and stored under the id of its existing row.
            for (MilestoneClusterRelation item : extraRelations) {

                item.setDeleted(true);

                addOrUpdateMilestoneClusterRelations(item);
            }

            return true;
        });
        return refreshCallable.execute();
    }

    /**
     * Expands every milestone's clusters into relation rows, all created as not deleted. Example:
     * milestone M in cluster C with parent ids "P1;P2" yields (M, C, "P1") and (M, C, "P2"), while
     * an empty or null string yields one top-level (M, C, ""). split drops trailing empty pieces,
     * so "P1;" gives only P1, but "P1;;P2" produces an empty middle id that counts as top-level.
     * Milestones and their cluster lists must be non-null here.
     */
    private static List<MilestoneClusterRelation> calcMilestoneRelationsFromMilestones(List<Milestone> milestones) {
        List<MilestoneClusterRelation> milestoneClusterRelations = new LinkedList<>();

        for (Milestone item : milestones) {
            for (MilestoneCluster cluster : item.getClusters()) {

                if (TextUtils.isEmpty(cluster.getParentMilestoneIds())) {
                    milestoneClusterRelations.add(new MilestoneClusterRelation(item.getId(), cluster.getId(), "", false));
                    continue;
                }

                for (String parentId : cluster.getParentMilestoneIds().split(";")) {
                    milestoneClusterRelations.add(new MilestoneClusterRelation(item.getId(), cluster.getId(), parentId, false));
                }
            }
        }

        return milestoneClusterRelations;
    }

    /**
     * Collects one cluster per id across all milestones, skipping null milestones and null or
     * empty cluster lists. The first object seen for an id wins, and later copies are ignored even
     * when their fields differ. Keys are compared exactly, case included, and HashMap iteration
     * leaves the result order unspecified.
     */
    private static List<MilestoneCluster> getDistinctClustersFromMilestones(List<Milestone> milestones) {
        Map<String, MilestoneCluster> clusterMap = new HashMap<>();

        for (Milestone item : milestones) {
            if (item == null || item.getClusters() == null || item.getClusters().isEmpty()) {
                continue;
            }

            for (MilestoneCluster milestoneCluster : item.getClusters()) {
                if (clusterMap.get(milestoneCluster.getId()) != null) {
                    continue;
                }
                clusterMap.put(milestoneCluster.getId(), milestoneCluster);
            }
        }

        return new ArrayList<>(clusterMap.values());
    }

    /**
     * Uses the same insert-or-update rule as addOrUpdate, applied to cluster rows.
     */
    private void addOrUpdateMilestoneCluster(MilestoneCluster milestoneCluster) throws Exception {
        DaoRunnableBuilder builder = new DaoRunnableBuilder();

        builder.setRunnable(() -> {
                    MilestoneClusterDao milestoneClusterDao = builder.getSession().getMilestoneClusterDao();
                    if (milestoneCluster.getId() == null) {
                        milestoneClusterDao.insert(milestoneCluster);
                    } else {
                        if (milestoneClusterDao.load(milestoneCluster.getId()) == null) {
                            milestoneClusterDao.insert(milestoneCluster);
                        } else {
                            milestoneClusterDao.update(milestoneCluster);
                        }
                    }
                }
        );

        builder.execute();
    }

    /**
     * Looks up rows by the (cluster id, milestone id, parent id) triple without filtering on
     * IsDeleted, so a soft-deleted relation is reused and gets the incoming deleted flag. The
     * incoming object takes the id of each matching row in turn before update, so every matching
     * row is rewritten with its values.
     */
    private void addOrUpdateMilestoneClusterRelations(MilestoneClusterRelation milestoneClusterRelation) throws Exception {
        DaoRunnableBuilder builder = new DaoRunnableBuilder();

        builder.setRunnable(() -> {
                    MilestoneClusterRelationDao milestoneClusterRelationDao = builder.getSession().getMilestoneClusterRelationDao();

                    List<MilestoneClusterRelation> relations = milestoneClusterRelationDao.queryBuilder()
                            .where(MilestoneClusterRelationDao.Properties.MilestoneClusterId.eq(milestoneClusterRelation.getMilestoneClusterId()))
                            .where(MilestoneClusterRelationDao.Properties.MilestoneId.eq(milestoneClusterRelation.getMilestoneId()))
                            .where(MilestoneClusterRelationDao.Properties.ParentMilestonesId.eq(milestoneClusterRelation.getParentMilestonesId()))
                            .list();

                    if (relations == null || relations.isEmpty()) {
                        milestoneClusterRelationDao.insert(milestoneClusterRelation);
                    } else {
                        for (MilestoneClusterRelation dbRelation : relations) {
                            milestoneClusterRelation.setId(dbRelation.getId());
                            milestoneClusterRelationDao.update(milestoneClusterRelation);
                        }
                    }
                }
        );

        builder.execute();
    }

    /**
     * Replaces rather than merges: every stored field with this milestone id is deleted first,
     * then each incoming field is saved. Fields missing from the new list therefore disappear, and
     * an empty list leaves none. The list must be non-null, because the loop reads it only after
     * the delete has run.
     */
    private void addOrUpdateConfigurationFields(Milestone milestone) throws Exception {
        List<ConfigurationField> configurationFieldList = milestone.getConfigurationFields();

        deleteConfigurationFieldByMilestoneId(milestone.getId());

        for (ConfigurationField item : configurationFieldList) {
            addOrUpdateConfigurationField(item);
        }
    }

    /**
     * Looks up the field by its own id, inserts it when absent and updates it otherwise. Because
     * the caller has just deleted this milestone's fields, a match here is a row stored under a
     * different milestone id, and update overwrites that row with the incoming values.
     */
    private void addOrUpdateConfigurationField(ConfigurationField configurationField) throws Exception {
        DaoRunnableBuilder builder = new DaoRunnableBuilder();

        builder.setRunnable(() -> {
                    ConfigurationFieldDao dao = builder.getSession().getConfigurationFieldDao();

                    List<ConfigurationField> fields = dao.queryBuilder()
                            .where(ConfigurationFieldDao.Properties.Id.eq(configurationField.getId()))
                            .list();

                    if (fields == null || fields.isEmpty()) {
                        dao.insert(configurationField);
                    } else {
                        configurationField.setId(fields.get(0).getId());

                        dao.update(configurationField);
                    }
                }
        );

        builder.execute();
    }

    /**
     * Removes all matching rows in one transaction through greenDAO's deleteInTx. The call is
     * skipped when nothing matches.
     */
    private void deleteConfigurationFieldByMilestoneId(String milestoneId) throws Exception {
        DaoRunnableBuilder builder = new DaoRunnableBuilder();

        builder.setRunnable(() -> {
                    ConfigurationFieldDao dao = builder.getSession().getConfigurationFieldDao();

                    List<ConfigurationField> configurationFields = dao.queryBuilder()
                            .where(ConfigurationFieldDao.Properties.MilestoneId.eq(milestoneId))
                            .list();

                    if (configurationFields != null && !configurationFields.isEmpty()) {
                        dao.deleteInTx(configurationFields);
                    }
                }
        );

        builder.execute();
    }

    /**
     * Returns null when the id is absent or the row is soft-deleted; the cluster member lookups
     * rely on this to drop such milestones.
     */
    private Milestone getFirstOrDefaultNotDeletedMilestoneById(String id) throws Exception {
        DaoCallableBuilder<Milestone> builder = new DaoCallableBuilder<>();

        builder.setCallable(() -> {
            Milestone milestone = null;

            List<Milestone> ms = builder.getSession().getMilestoneDao()
                    .queryBuilder()
                    .where(MilestoneDao.Properties.Id.eq(id))
                    .where(MilestoneDao.Properties.IsDeleted.eq(0))
                    .list();

            if (ms != null && !ms.isEmpty()) {
                milestone = ms.get(0);
            }

            return milestone;
        });

        return builder.execute();
    }
}
