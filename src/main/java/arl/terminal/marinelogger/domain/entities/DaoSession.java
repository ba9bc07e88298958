/*
 * Builds one greenDAO session over a Database. For each of the eleven entity types it clones the
 * shared DaoConfig from the supplied map and gives the clone an identity scope of the requested
 * type. It then wraps the clone in that entity's DAO, bound to this session, and registers the DAO
 * under its entity class. Callers reach the DAOs through the getters, and clear() empties every
 * cache so that later loads rebuild entities from the rows.
 */
package arl.terminal.marinelogger.domain.entities;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per DAO, each a private clone, so initIdentityScope and clearIdentityScope
     * here touch only this session's caches and not the configs held in the shared map.
     */
    private final DaoConfig configurationFieldDaoConfig;
    private final DaoConfig logPhotoDaoConfig;
    private final DaoConfig milestoneDaoConfig;
    private final DaoConfig milestoneClusterDaoConfig;
    private final DaoConfig milestoneClusterRelationDaoConfig;
    private final DaoConfig milestoneLogDaoConfig;
    private final DaoConfig milestoneLogAdditionalFieldDaoConfig;
    private final DaoConfig plannedMilestoneLogDaoConfig;
    private final DaoConfig plannedMilestoneLogFieldDaoConfig;
    private final DaoConfig portCallDaoConfig;
    private final DaoConfig settingDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every caller of one session works
     * with the same DAO instances and the same cached entities.
     */
    private final ConfigurationFieldDao configurationFieldDao;
    private final LogPhotoDao logPhotoDao;
    private final MilestoneDao milestoneDao;
    private final MilestoneClusterDao milestoneClusterDao;
    private final MilestoneClusterRelationDao milestoneClusterRelationDao;
    private final MilestoneLogDao milestoneLogDao;
    private final MilestoneLogAdditionalFieldDao milestoneLogAdditionalFieldDao;
    private final PlannedMilestoneLogDao plannedMilestoneLogDao;
    private final PlannedMilestoneLogFieldDao plannedMilestoneLogFieldDao;
    private final PortCallDao portCallDao;
    private final SettingDao settingDao;

    /**
     * daoConfigMap must hold an entry for every one of the eleven DAO classes used below; a
     * missing entry makes get return null and the following clone call throw a
     * NullPointerException. type decides whether loaded entities are cached per session (Session)
     * or not cached at all (None).
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's config untouched, so several sessions can be built from one
        // map, each with its own identity scope.
        configurationFieldDaoConfig =
                daoConfigMap.get(ConfigurationFieldDao.class).clone();
        configurationFieldDaoConfig.initIdentityScope(type);

        logPhotoDaoConfig =
                daoConfigMap.get(LogPhotoDao.class).clone();
        logPhotoDaoConfig.initIdentityScope(type);

        milestoneDaoConfig =
                daoConfigMap.get(MilestoneDao.class).clone();
        milestoneDaoConfig.initIdentityScope(type);

        milestoneClusterDaoConfig =
                daoConfigMap.get(MilestoneClusterDao.class).clone();
        milestoneClusterDaoConfig.initIdentityScope(type);

        milestoneClusterRelationDaoConfig =
                daoConfigMap.get(MilestoneClusterRelationDao.class).clone();
        milestoneClusterRelationDaoConfig.initIdentityScope(type);

        milestoneLogDaoConfig =
                daoConfigMap.get(MilestoneLogDao.class).clone();
        milestoneLogDaoConfig.initIdentityScope(type);

        milestoneLogAdditionalFieldDaoConfig =
                daoConfigMap.get(MilestoneLogAdditionalFieldDao.class).clone();
        milestoneLogAdditionalFieldDaoConfig.initIdentityScope(type);

        plannedMilestoneLogDaoConfig =
                daoConfigMap.get(PlannedMilestoneLogDao.class).clone();
        plannedMilestoneLogDaoConfig.initIdentityScope(type);

        plannedMilestoneLogFieldDaoConfig =
                daoConfigMap.get(PlannedMilestoneLogFieldDao.class).clone();
        plannedMilestoneLogFieldDaoConfig.initIdentityScope(type);

        portCallDaoConfig =
                daoConfigMap.get(PortCallDao.class).clone();
        portCallDaoConfig.initIdentityScope(type);

        settingDaoConfig =
                daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        // The configs must be fully initialised before this point because each DAO receives its
        // config, identity scope included, at construction. Passing this lets each DAO reach the
        // session it belongs to.
        configurationFieldDao =
                new ConfigurationFieldDao(configurationFieldDaoConfig, this);
        logPhotoDao =
                new LogPhotoDao(logPhotoDaoConfig, this);
        milestoneDao =
                new MilestoneDao(milestoneDaoConfig, this);
        milestoneClusterDao =
                new MilestoneClusterDao(milestoneClusterDaoConfig, this);
        milestoneClusterRelationDao =
                new MilestoneClusterRelationDao(milestoneClusterRelationDaoConfig, this);
        milestoneLogDao =
                new MilestoneLogDao(milestoneLogDaoConfig, this);
        milestoneLogAdditionalFieldDao =
                new MilestoneLogAdditionalFieldDao(milestoneLogAdditionalFieldDaoConfig, this);
        plannedMilestoneLogDao =
                new PlannedMilestoneLogDao(plannedMilestoneLogDaoConfig, this);
        plannedMilestoneLogFieldDao =
                new PlannedMilestoneLogFieldDao(plannedMilestoneLogFieldDaoConfig, this);
        portCallDao =
                new PortCallDao(portCallDaoConfig, this);
        settingDao =
                new SettingDao(settingDaoConfig, this);

        // Maps each entity class to its DAO, which lets the generic AbstractDaoSession methods
        // such as insert, update or load find the right DAO from an entity's class. An entity
        // class with no registered DAO cannot go through those methods.
        registerDao(ConfigurationField.class, configurationFieldDao);
        registerDao(LogPhoto.class, logPhotoDao);
        registerDao(Milestone.class, milestoneDao);
        registerDao(MilestoneCluster.class, milestoneClusterDao);
        registerDao(MilestoneClusterRelation.class, milestoneClusterRelationDao);
        registerDao(MilestoneLog.class, milestoneLogDao);
        registerDao(MilestoneLogAdditionalField.class, milestoneLogAdditionalFieldDao);
        registerDao(PlannedMilestoneLog.class, plannedMilestoneLogDao);
        registerDao(PlannedMilestoneLogField.class, plannedMilestoneLogFieldDao);
        registerDao(PortCall.class, portCallDao);
        registerDao(Setting.class, settingDao);
    }
    
    /**
     * Entities already handed out stay valid in memory, but later queries no longer return the
     * cached instances and build fresh ones from the rows instead.
     */
    public void clear() {
        configurationFieldDaoConfig.clearIdentityScope();
        logPhotoDaoConfig.clearIdentityScope();
        milestoneDaoConfig.clearIdentityScope();
        milestoneClusterDaoConfig.clearIdentityScope();
        milestoneClusterRelationDaoConfig.clearIdentityScope();
        milestoneLogDaoConfig.clearIdentityScope();
        milestoneLogAdditionalFieldDaoConfig.clearIdentityScope();
        plannedMilestoneLogDaoConfig.clearIdentityScope();
        plannedMilestoneLogFieldDaoConfig.clearIdentityScope();
        portCallDaoConfig.clearIdentityScope();
        settingDaoConfig.clearIdentityScope();
    }

    /**
     * Like the getters below, this returns the instance built in the constructor rather than
     * creating a new one.
     */
    public ConfigurationFieldDao getConfigurationFieldDao() {
        return configurationFieldDao;
    }

    public LogPhotoDao getLogPhotoDao() {
        return logPhotoDao;
    }

    public MilestoneDao getMilestoneDao() {
        return milestoneDao;
    }

    public MilestoneClusterDao getMilestoneClusterDao() {
        return milestoneClusterDao;
    }

    public MilestoneClusterRelationDao getMilestoneClusterRelationDao() {
        return milestoneClusterRelationDao;
    }

    public MilestoneLogDao getMilestoneLogDao() {
        return milestoneLogDao;
    }

    public MilestoneLogAdditionalFieldDao getMilestoneLogAdditionalFieldDao() {
        return milestoneLogAdditionalFieldDao;
    }

    public PlannedMilestoneLogDao getPlannedMilestoneLogDao() {
        return plannedMilestoneLogDao;
    }

    public PlannedMilestoneLogFieldDao getPlannedMilestoneLogFieldDao() {
        return plannedMilestoneLogFieldDao;
    }

    public PortCallDao getPortCallDao() {
        return portCallDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

}
