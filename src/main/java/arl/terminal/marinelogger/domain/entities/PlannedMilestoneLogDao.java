/*
 * Maps PlannedMilestoneLog objects to rows of the PlannedMilestoneLogs table for greenDAO, keyed
 * by a caller-supplied string id. String fields go into nullable TEXT columns, and the three
 * boolean flags go into INTEGER NOT NULL columns as 1 or 0. bindValues writes fields by position,
 * readEntity reads them back from the same positions, and attachEntity gives each handled entity
 * the DAO's session. Property ordinals, DDL column order, bind indexes and cursor offsets must
 * stay aligned: for example, comment is ordinal 9, parameter 10 and cursor offset + 9.
 */
package arl.terminal.marinelogger.domain.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PlannedMilestoneLogs".
*/
public class PlannedMilestoneLogDao extends AbstractDao<PlannedMilestoneLog, String> {

    public static final String TABLENAME = "PlannedMilestoneLogs";

    /**
     * Properties of entity PlannedMilestoneLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property PortCallId = new Property(1, String.class, "portCallId", false, "portCallId");
        public final static Property MilestoneId = new Property(2, String.class, "milestoneId", false, "milestoneId");
        public final static Property ParentGroupLogId = new Property(3, String.class, "parentGroupLogId", false, "parentGroupLogId");
        /**
         * groupIndex and version are stored as text, so comparisons and ordering on them are
         * textual, and for instance "10" sorts before "9".
         */
        public final static Property GroupIndex = new Property(4, String.class, "groupIndex", false, "groupIndex");
        public final static Property Version = new Property(5, String.class, "version", false, "version");
        /**
         * isConfirmed, isDeleted and isParent are primitive booleans, so they are always stored
         * and never null on read.
         */
        public final static Property IsConfirmed = new Property(6, boolean.class, "isConfirmed", false, "isConfirmed");
        public final static Property IsDeleted = new Property(7, boolean.class, "isDeleted", false, "isDeleted");
        public final static Property MilestoneClusterId = new Property(8, String.class, "milestoneClusterId", false, "milestoneClusterId");
        public final static Property Comment = new Property(9, String.class, "comment", false, "comment");
        public final static Property IsParent = new Property(10, boolean.class, "isParent", false, "isParent");
    }

    /**
     * Stays null when only the single-argument constructor is used, and attachEntity then passes
     * null to each entity.
     */
    private DaoSession daoSession;


    public PlannedMilestoneLogDao(DaoConfig config) {
        super(config);
    }
    
    public PlannedMilestoneLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id and the three flag columns are NOT NULL, and the other TEXT columns may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PlannedMilestoneLogs\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"portCallId\" TEXT," + // 1: portCallId
                "\"milestoneId\" TEXT," + // 2: milestoneId
                "\"parentGroupLogId\" TEXT," + // 3: parentGroupLogId
                "\"groupIndex\" TEXT," + // 4: groupIndex
                "\"version\" TEXT," + // 5: version
                "\"isConfirmed\" INTEGER NOT NULL ," + // 6: isConfirmed
                "\"isDeleted\" INTEGER NOT NULL ," + // 7: isDeleted
                "\"milestoneClusterId\" TEXT," + // 8: milestoneClusterId
                "\"comment\" TEXT," + // 9: comment
                "\"isParent\" INTEGER NOT NULL );"); // 10: isParent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PlannedMilestoneLogs\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlannedMilestoneLog entity) {
        // Clearing first keeps a reused statement from carrying values over, so fields skipped
        // below because they are null are bound as SQL NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id is not bound, so the insert fails on the NOT NULL primary key.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String portCallId = entity.getPortCallId();
        if (portCallId != null) {
            stmt.bindString(2, portCallId);
        }
 
        String milestoneId = entity.getMilestoneId();
        if (milestoneId != null) {
            stmt.bindString(3, milestoneId);
        }
 
        String parentGroupLogId = entity.getParentGroupLogId();
        if (parentGroupLogId != null) {
            stmt.bindString(4, parentGroupLogId);
        }
 
        String groupIndex = entity.getGroupIndex();
        if (groupIndex != null) {
            stmt.bindString(5, groupIndex);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }
        // Flags are always bound, as 1L for true and 0L for false.
        stmt.bindLong(7, entity.getIsConfirmed() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsDeleted() ? 1L: 0L);
 
        String milestoneClusterId = entity.getMilestoneClusterId();
        if (milestoneClusterId != null) {
            stmt.bindString(9, milestoneClusterId);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(10, comment);
        }
        // isParent is the last column and so parameter 11, the ordinal 10 plus one.
        stmt.bindLong(11, entity.getIsParent() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlannedMilestoneLog entity) {
        // Mirrors the DatabaseStatement overload, so both must stay identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String portCallId = entity.getPortCallId();
        if (portCallId != null) {
            stmt.bindString(2, portCallId);
        }
 
        String milestoneId = entity.getMilestoneId();
        if (milestoneId != null) {
            stmt.bindString(3, milestoneId);
        }
 
        String parentGroupLogId = entity.getParentGroupLogId();
        if (parentGroupLogId != null) {
            stmt.bindString(4, parentGroupLogId);
        }
 
        String groupIndex = entity.getGroupIndex();
        if (groupIndex != null) {
            stmt.bindString(5, groupIndex);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }
        stmt.bindLong(7, entity.getIsConfirmed() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsDeleted() ? 1L: 0L);
 
        String milestoneClusterId = entity.getMilestoneClusterId();
        if (milestoneClusterId != null) {
            stmt.bindString(9, milestoneClusterId);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(10, comment);
        }
        stmt.bindLong(11, entity.getIsParent() ? 1L: 0L);
    }

    /**
     * Runs greenDAO's attach step, then hands the entity this DAO's session.
     */
    @Override
    protected final void attachEntity(PlannedMilestoneLog entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the id at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PlannedMilestoneLog readEntity(Cursor cursor, int offset) {
        // Argument order matches the columns. String columns are checked with isNull so NULL
        // becomes null, while flag columns treat any non-zero value as true.
        PlannedMilestoneLog entity = new PlannedMilestoneLog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // portCallId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // milestoneId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentGroupLogId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupIndex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // version
            cursor.getShort(offset + 6) != 0, // isConfirmed
            cursor.getShort(offset + 7) != 0, // isDeleted
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // milestoneClusterId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // comment
            cursor.getShort(offset + 10) != 0 // isParent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlannedMilestoneLog entity, int offset) {
        // Refills an existing instance field by field in the same order as the columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPortCallId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMilestoneId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentGroupLogId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupIndex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsConfirmed(cursor.getShort(offset + 6) != 0);
        entity.setIsDeleted(cursor.getShort(offset + 7) != 0);
        entity.setMilestoneClusterId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setComment(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsParent(cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(PlannedMilestoneLog entity, long rowId) {
        // The key is the string id the caller supplied, and the SQLite row id is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(PlannedMilestoneLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlannedMilestoneLog entity) {
        // An entity without an id has no key, and a null entity throws NullPointerException here,
        // unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
