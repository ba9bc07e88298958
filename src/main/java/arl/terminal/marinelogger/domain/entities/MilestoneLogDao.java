/*
 * Maps MilestoneLog objects to rows of the MilestoneLogs SQLite table and back through greenDAO.
 * Properties fixes each field's ordinal and column name, and createTable, both bindValues
 * overloads and both readEntity forms rely on that same 0 to 23 column order, with bind slots one
 * higher than ordinals. Date, duration and trust-level fields pass through converter instances on
 * the way in and out, and nullable fields stay SQL NULL when absent. Deep loading joins each row
 * to its Milestone and MilestoneCluster rows through the DaoSession, so the session-taking
 * constructor is needed before any deep method runs.
 */
package arl.terminal.marinelogger.domain.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import arl.terminal.marinelogger.db.converters.DateTimeConverter;
import arl.terminal.marinelogger.db.converters.DurationConverter;
import arl.terminal.marinelogger.db.converters.TrustworthinessConverter;

import com.zaldalor.shipping.general.timeAndLocation.Trustworthiness;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * DAO for table "MilestoneLogs".
*/
public class MilestoneLogDao extends AbstractDao<MilestoneLog, String> {

    /**
     * Name of the backing table; createTable, dropTable and the deep SELECT spell the same name
     * literally, so a rename has to touch all of them.
     */
    public static final String TABLENAME = "MilestoneLogs";

    /**
     * Properties of entity MilestoneLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (fourth argument true), and it is
         * a String, so rows are keyed by a text id rather than by SQLite's rowid.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property PortCallId = new Property(1, String.class, "portCallId", false, "portCallId");
        public final static Property ParentGroupLogId = new Property(2, String.class, "parentGroupLogId", false, "parentGroupLogId");
        public final static Property PreviousVersionId = new Property(3, String.class, "previousVersionId", false, "previousVersionId");
        public final static Property PlannedMilestoneLogId = new Property(4, String.class, "plannedMilestoneLogId", false, "plannedMilestoneLogId");
        public final static Property GroupIndex = new Property(5, String.class, "groupIndex", false, "groupIndex");
        public final static Property MilestoneId = new Property(6, String.class, "milestoneId", false, "milestoneId");
        public final static Property Comment = new Property(7, String.class, "comment", false, "comment");
        /**
         * The property isSent maps to the column "sent", so raw SQL must use the column name,
         * while QueryBuilder calls can use this constant.
         */
        public final static Property IsSent = new Property(8, boolean.class, "isSent", false, "sent");
        public final static Property IsConfirm = new Property(9, boolean.class, "isConfirm", false, "isConfirm");
        public final static Property IsParent = new Property(10, boolean.class, "isParent", false, "isParent");
        public final static Property MilestoneClusterId = new Property(11, String.class, "milestoneClusterId", false, "milestoneClusterId");
        public final static Property PostTimestamp = new Property(12, String.class, "postTimestamp", false, "postTimestamp");
        public final static Property FinishTimestamp = new Property(13, String.class, "finishTimestamp", false, "finishTimestamp");
        /**
         * Ordinals 14 to 21 map to location_ and time_ prefixed columns; trustworthiness is held
         * as Integer and the expiration interval as String, matching the converters declared
         * below.
         */
        public final static Property LocationLongitude = new Property(14, Double.class, "locationLongitude", false, "location_longitude");
        public final static Property LocationLatitude = new Property(15, Double.class, "locationLatitude", false, "location_latitude");
        public final static Property LocationAccuracy = new Property(16, Float.class, "locationAccuracy", false, "location_accuracy");
        public final static Property LocationTrustworthiness = new Property(17, Integer.class, "locationTrustworthiness", false, "location_trustworthiness");
        public final static Property LocationTrustworthyAccuracyBound = new Property(18, Float.class, "locationTrustworthyAccuracyBound", false, "location_trustworthyAccuracyBound");
        public final static Property LocationExpirationInterval = new Property(19, String.class, "locationExpirationInterval", false, "location_expirationInterval");
        public final static Property TimeValue = new Property(20, String.class, "timeValue", false, "time_value");
        public final static Property TimeTrustworthiness = new Property(21, Integer.class, "timeTrustworthiness", false, "time_trustworthiness");
        public final static Property IsExported = new Property(22, boolean.class, "isExported", false, "isExported");
        public final static Property IsRemoved = new Property(23, boolean.class, "isRemoved", false, "isRemoved");
    }

    /**
     * One converter per converted column: bindValues calls convertToDatabaseValue and the
     * readEntity forms call convertToEntityProperty on the same instance, so each column's stored
     * format is decided here.
     */
    private final DateTimeConverter postTimestampConverter = new DateTimeConverter();
    private final DateTimeConverter finishTimestampConverter = new DateTimeConverter();
    private final TrustworthinessConverter locationTrustworthinessConverter = new TrustworthinessConverter();
    private final DurationConverter locationExpirationIntervalConverter = new DurationConverter();
    private final DateTimeConverter timeValueConverter = new DateTimeConverter();
    private final TrustworthinessConverter timeTrustworthinessConverter = new TrustworthinessConverter();

    /**
     * Stays null when the one-argument constructor is used; attachEntity hands it to each entity
     * and the deep-load methods dereference it, so those paths need the two-argument constructor.
     */
    private DaoSession daoSession;


    public MilestoneLogDao(DaoConfig config) {
        super(config);
    }
    
    public MilestoneLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its index statement get IF NOT EXISTS, so
        // running this against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Property ordinals; id, portCallId, milestoneId,
        // milestoneClusterId and the five boolean INTEGER columns are NOT NULL, and every other
        // column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MilestoneLogs\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"portCallId\" TEXT NOT NULL ," + // 1: portCallId
                "\"parentGroupLogId\" TEXT," + // 2: parentGroupLogId
                "\"previousVersionId\" TEXT," + // 3: previousVersionId
                "\"plannedMilestoneLogId\" TEXT," + // 4: plannedMilestoneLogId
                "\"groupIndex\" TEXT," + // 5: groupIndex
                "\"milestoneId\" TEXT NOT NULL ," + // 6: milestoneId
                "\"comment\" TEXT," + // 7: comment
                "\"sent\" INTEGER NOT NULL ," + // 8: isSent
                "\"isConfirm\" INTEGER NOT NULL ," + // 9: isConfirm
                "\"isParent\" INTEGER NOT NULL ," + // 10: isParent
                "\"milestoneClusterId\" TEXT NOT NULL ," + // 11: milestoneClusterId
                "\"postTimestamp\" TEXT," + // 12: postTimestamp
                "\"finishTimestamp\" TEXT," + // 13: finishTimestamp
                "\"location_longitude\" REAL," + // 14: locationLongitude
                "\"location_latitude\" REAL," + // 15: locationLatitude
                "\"location_accuracy\" REAL," + // 16: locationAccuracy
                "\"location_trustworthiness\" INTEGER," + // 17: locationTrustworthiness
                "\"location_trustworthyAccuracyBound\" REAL," + // 18: locationTrustworthyAccuracyBound
                "\"location_expirationInterval\" TEXT," + // 19: locationExpirationInterval
                "\"time_value\" TEXT," + // 20: timeValue
                "\"time_trustworthiness\" INTEGER," + // 21: timeTrustworthiness
                "\"isExported\" INTEGER NOT NULL ," + // 22: isExported
                "\"isRemoved\" INTEGER NOT NULL );"); // 23: isRemoved
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MilestoneLogs_id ON \"MilestoneLogs\"" +
                " (\"id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail with an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MilestoneLogs\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MilestoneLog entity) {
        // Statements are reused across entities, so clearing first makes each null field skipped
        // below bind as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // Bind slots are 1-based and one above each Property ordinal: id (ordinal 0) goes to slot
        // 1, comment (ordinal 7) to slot 8.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // portCallId goes straight to bindString, as milestoneId and milestoneClusterId do below,
        // so callers must set all three; their columns are NOT NULL.
        stmt.bindString(2, entity.getPortCallId());
 
        String parentGroupLogId = entity.getParentGroupLogId();
        if (parentGroupLogId != null) {
            stmt.bindString(3, parentGroupLogId);
        }
 
        String previousVersionId = entity.getPreviousVersionId();
        if (previousVersionId != null) {
            stmt.bindString(4, previousVersionId);
        }
 
        String plannedMilestoneLogId = entity.getPlannedMilestoneLogId();
        if (plannedMilestoneLogId != null) {
            stmt.bindString(5, plannedMilestoneLogId);
        }
 
        String groupIndex = entity.getGroupIndex();
        if (groupIndex != null) {
            stmt.bindString(6, groupIndex);
        }
        stmt.bindString(7, entity.getMilestoneId());
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(8, comment);
        }
        // Booleans are stored as 1 or 0 in INTEGER columns; the readEntity forms turn any nonzero
        // value back into true.
        stmt.bindLong(9, entity.getIsSent() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsConfirm() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsParent() ? 1L: 0L);
        stmt.bindString(12, entity.getMilestoneClusterId());
 
        DateTime postTimestamp = entity.getPostTimestamp();
        if (postTimestamp != null) {
            // The DateTime is turned into text by its converter for the TEXT column; a null
            // timestamp leaves slot 13 NULL.
            stmt.bindString(13, postTimestampConverter.convertToDatabaseValue(postTimestamp));
        }
 
        DateTime finishTimestamp = entity.getFinishTimestamp();
        if (finishTimestamp != null) {
            stmt.bindString(14, finishTimestampConverter.convertToDatabaseValue(finishTimestamp));
        }
 
        Double locationLongitude = entity.getLocationLongitude();
        if (locationLongitude != null) {
            stmt.bindDouble(15, locationLongitude);
        }
 
        Double locationLatitude = entity.getLocationLatitude();
        if (locationLatitude != null) {
            stmt.bindDouble(16, locationLatitude);
        }
 
        Float locationAccuracy = entity.getLocationAccuracy();
        if (locationAccuracy != null) {
            // The Float accuracy is widened to double for the REAL column.
            stmt.bindDouble(17, locationAccuracy);
        }
 
        Trustworthiness locationTrustworthiness = entity.getLocationTrustworthiness();
        if (locationTrustworthiness != null) {
            // Trustworthiness is stored through its converter as a whole number via bindLong into
            // the INTEGER column, and read back with getInt.
            stmt.bindLong(18, locationTrustworthinessConverter.convertToDatabaseValue(locationTrustworthiness));
        }
 
        Float locationTrustworthyAccuracyBound = entity.getLocationTrustworthyAccuracyBound();
        if (locationTrustworthyAccuracyBound != null) {
            stmt.bindDouble(19, locationTrustworthyAccuracyBound);
        }
 
        Duration locationExpirationInterval = entity.getLocationExpirationInterval();
        if (locationExpirationInterval != null) {
            // The Duration is stored as the converter's string form in a TEXT column.
            stmt.bindString(20, locationExpirationIntervalConverter.convertToDatabaseValue(locationExpirationInterval));
        }
 
        // timeValue uses its own DateTime converter instance, separate from the two timestamp
        // converters.
        DateTime timeValue = entity.getTimeValue();
        if (timeValue != null) {
            stmt.bindString(21, timeValueConverter.convertToDatabaseValue(timeValue));
        }
 
        Trustworthiness timeTrustworthiness = entity.getTimeTrustworthiness();
        if (timeTrustworthiness != null) {
            stmt.bindLong(22, timeTrustworthinessConverter.convertToDatabaseValue(timeTrustworthiness));
        }
        stmt.bindLong(23, entity.getIsExported() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsRemoved() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MilestoneLog entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getPortCallId());
 
        String parentGroupLogId = entity.getParentGroupLogId();
        if (parentGroupLogId != null) {
            stmt.bindString(3, parentGroupLogId);
        }
 
        String previousVersionId = entity.getPreviousVersionId();
        if (previousVersionId != null) {
            stmt.bindString(4, previousVersionId);
        }
 
        String plannedMilestoneLogId = entity.getPlannedMilestoneLogId();
        if (plannedMilestoneLogId != null) {
            stmt.bindString(5, plannedMilestoneLogId);
        }
 
        String groupIndex = entity.getGroupIndex();
        if (groupIndex != null) {
            stmt.bindString(6, groupIndex);
        }
        stmt.bindString(7, entity.getMilestoneId());
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(8, comment);
        }
        stmt.bindLong(9, entity.getIsSent() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsConfirm() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsParent() ? 1L: 0L);
        stmt.bindString(12, entity.getMilestoneClusterId());
 
        DateTime postTimestamp = entity.getPostTimestamp();
        if (postTimestamp != null) {
            stmt.bindString(13, postTimestampConverter.convertToDatabaseValue(postTimestamp));
        }
 
        DateTime finishTimestamp = entity.getFinishTimestamp();
        if (finishTimestamp != null) {
            stmt.bindString(14, finishTimestampConverter.convertToDatabaseValue(finishTimestamp));
        }
 
        Double locationLongitude = entity.getLocationLongitude();
        if (locationLongitude != null) {
            stmt.bindDouble(15, locationLongitude);
        }
 
        Double locationLatitude = entity.getLocationLatitude();
        if (locationLatitude != null) {
            stmt.bindDouble(16, locationLatitude);
        }
 
        Float locationAccuracy = entity.getLocationAccuracy();
        if (locationAccuracy != null) {
            stmt.bindDouble(17, locationAccuracy);
        }
 
        Trustworthiness locationTrustworthiness = entity.getLocationTrustworthiness();
        if (locationTrustworthiness != null) {
            stmt.bindLong(18, locationTrustworthinessConverter.convertToDatabaseValue(locationTrustworthiness));
        }
 
        Float locationTrustworthyAccuracyBound = entity.getLocationTrustworthyAccuracyBound();
        if (locationTrustworthyAccuracyBound != null) {
            stmt.bindDouble(19, locationTrustworthyAccuracyBound);
        }
 
        Duration locationExpirationInterval = entity.getLocationExpirationInterval();
        if (locationExpirationInterval != null) {
            stmt.bindString(20, locationExpirationIntervalConverter.convertToDatabaseValue(locationExpirationInterval));
        }
 
        DateTime timeValue = entity.getTimeValue();
        if (timeValue != null) {
            stmt.bindString(21, timeValueConverter.convertToDatabaseValue(timeValue));
        }
 
        Trustworthiness timeTrustworthiness = entity.getTimeTrustworthiness();
        if (timeTrustworthiness != null) {
            stmt.bindLong(22, timeTrustworthinessConverter.convertToDatabaseValue(timeTrustworthiness));
        }
        // isExported and isRemoved take the last two slots, 23 and 24, matching ordinals 22 and
        // 23.
        stmt.bindLong(23, entity.getIsExported() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsRemoved() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(MilestoneLog entity) {
        // The base class attaches the entity first, and then the entity receives this DAO's
        // session, which is null if the one-argument constructor built this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the id column at the start of this entity's column block; offset lets the
        // same reader work on a block that starts later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MilestoneLog readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing the columns to the constructor in ordinal order; nullable
        // columns are tested with isNull first, so a NULL column becomes a Java null instead of a
        // primitive default.
        MilestoneLog entity = new MilestoneLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // portCallId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentGroupLogId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // previousVersionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // plannedMilestoneLogId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupIndex
            cursor.getString(offset + 6), // milestoneId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // comment
            cursor.getShort(offset + 8) != 0, // isSent
            cursor.getShort(offset + 9) != 0, // isConfirm
            cursor.getShort(offset + 10) != 0, // isParent
            cursor.getString(offset + 11), // milestoneClusterId
            cursor.isNull(offset + 12) ? null : postTimestampConverter.convertToEntityProperty(cursor.getString(offset + 12)), // postTimestamp
            cursor.isNull(offset + 13) ? null : finishTimestampConverter.convertToEntityProperty(cursor.getString(offset + 13)), // finishTimestamp
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // locationLongitude
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // locationLatitude
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // locationAccuracy
            cursor.isNull(offset + 17) ? null : locationTrustworthinessConverter.convertToEntityProperty(cursor.getInt(offset + 17)), // locationTrustworthiness
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // locationTrustworthyAccuracyBound
            cursor.isNull(offset + 19) ? null : locationExpirationIntervalConverter.convertToEntityProperty(cursor.getString(offset + 19)), // locationExpirationInterval
            cursor.isNull(offset + 20) ? null : timeValueConverter.convertToEntityProperty(cursor.getString(offset + 20)), // timeValue
            cursor.isNull(offset + 21) ? null : timeTrustworthinessConverter.convertToEntityProperty(cursor.getInt(offset + 21)), // timeTrustworthiness
            cursor.getShort(offset + 22) != 0, // isExported
            cursor.getShort(offset + 23) != 0 // isRemoved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MilestoneLog entity, int offset) {
        // Refills an existing instance in place instead of allocating one, using the same offsets
        // as the constructor form; any column change must be made in both forms.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPortCallId(cursor.getString(offset + 1));
        entity.setParentGroupLogId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPreviousVersionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlannedMilestoneLogId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupIndex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMilestoneId(cursor.getString(offset + 6));
        entity.setComment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsSent(cursor.getShort(offset + 8) != 0);
        entity.setIsConfirm(cursor.getShort(offset + 9) != 0);
        entity.setIsParent(cursor.getShort(offset + 10) != 0);
        entity.setMilestoneClusterId(cursor.getString(offset + 11));
        entity.setPostTimestamp(cursor.isNull(offset + 12) ? null : postTimestampConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setFinishTimestamp(cursor.isNull(offset + 13) ? null : finishTimestampConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setLocationLongitude(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setLocationLatitude(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setLocationAccuracy(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setLocationTrustworthiness(cursor.isNull(offset + 17) ? null : locationTrustworthinessConverter.convertToEntityProperty(cursor.getInt(offset + 17)));
        entity.setLocationTrustworthyAccuracyBound(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setLocationExpirationInterval(cursor.isNull(offset + 19) ? null : locationExpirationIntervalConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setTimeValue(cursor.isNull(offset + 20) ? null : timeValueConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setTimeTrustworthiness(cursor.isNull(offset + 21) ? null : timeTrustworthinessConverter.convertToEntityProperty(cursor.getInt(offset + 21)));
        entity.setIsExported(cursor.getShort(offset + 22) != 0);
        entity.setIsRemoved(cursor.getShort(offset + 23) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MilestoneLog entity, long rowId) {
        // rowId is ignored because the key is the text id set by the caller, not SQLite's rowid,
        // so the entity's id is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MilestoneLog entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MilestoneLog entity) {
        // An entity whose id is still null counts as having no key; the entity itself must not be
        // null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue UPDATE statements for these entities.
        return true;
    }

    /**
     * Cached deep SELECT text, built on first use by getSelectDeep and reused for every deep query
     * on this DAO instance.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns are listed as this table's (alias T), then Milestone's (T0), then
            // MilestoneCluster's (T1); loadCurrentDeep reads the cursor in this same order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMilestoneDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMilestoneClusterDao().getAllColumns());
            // LEFT JOIN keeps a log row even when no milestone or cluster row matches, leaving
            // those joined columns NULL.
            builder.append(" FROM MilestoneLogs T");
            builder.append(" LEFT JOIN Milestones T0 ON T.\"milestoneId\"=T0.\"id\"");
            builder.append(" LEFT JOIN MilestonesClusters T1 ON T.\"milestoneClusterId\"=T1.\"id\"");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MilestoneLog loadCurrentDeep(Cursor cursor, boolean lock) {
        // This table's columns start at cursor index 0; with its 24 columns, the Milestone block
        // begins at index 24, and the cluster block follows right after the Milestone columns.
        MilestoneLog entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Milestone milestone = loadCurrentOther(daoSession.getMilestoneDao(), cursor, offset);
        // The relation is set only when a Milestone is read; otherwise the entity keeps whatever
        // milestone it already had.
        if (milestone != null) {
            entity.setMilestone(milestone);
        }
        // The offset advances by the Milestone column count so the cluster read lands on the T1
        // block; reordering the SELECT columns would shift these offsets.
        offset += daoSession.getMilestoneDao().getAllColumns().length;

        MilestoneCluster cluster = loadCurrentOther(daoSession.getMilestoneClusterDao(), cursor, offset);
        if (cluster != null) {
            entity.setCluster(cluster);
        }

        return entity;    
    }

    /**
     * Loads one log together with its milestone and cluster by primary key, using the joined
     * SELECT.
     */
    public MilestoneLog loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a text selection argument and bound to the placeholder in the WHERE
        // clause for the id column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; a second row means the key matched more than once and raises
            // IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single read does not already hold the identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including when the exception is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MilestoneLog objects. */
    public List<MilestoneLog> loadAllDeepFromCursor(Cursor cursor) {
        // count presizes both the list and the identity-scope reservation.
        int count = cursor.getCount();
        List<MilestoneLog> list = new ArrayList<MilestoneLog>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, which is why loadCurrentDeep is
                // called with lock false; unlock runs in finally even if a row fails to load.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here, so the caller owns it; loadDeepAllAndCloseCursor is the
        // closing variant.
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor and closes the cursor afterwards, even when loading throws.
     */
    protected List<MilestoneLog> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MilestoneLog> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must start with its own keyword,
        // as in WHERE T."portCallId"=?, and refer to columns through the T, T0 and T1 aliases;
        // selectionArg fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
