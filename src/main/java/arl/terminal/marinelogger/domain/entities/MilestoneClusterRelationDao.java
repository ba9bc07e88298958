/*
 * Maps MilestoneClusterRelation objects to rows of the MilestoneClusterRelations table for
 * greenDAO, keyed by an autoincrementing Long id. It creates and drops the table, binds entity
 * fields to statement parameters by position and rebuilds entities from cursor rows. After insert
 * it copies the database-assigned row id back into the entity. Property ordinals, DDL column
 * order, bind indexes (ordinal + 1) and cursor offsets must stay aligned.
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
 * DAO for table "MilestoneClusterRelations".
*/
public class MilestoneClusterRelationDao extends AbstractDao<MilestoneClusterRelation, Long> {

    public static final String TABLENAME = "MilestoneClusterRelations";

    /**
     * Properties of entity MilestoneClusterRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id is a boxed Long so that a not-yet-inserted relation can hold null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property MilestoneId = new Property(1, String.class, "milestoneId", false, "milestoneId");
        public final static Property MilestoneClusterId = new Property(2, String.class, "milestoneClusterId", false, "milestoneClusterId");
        public final static Property ParentMilestonesId = new Property(3, String.class, "parentMilestonesId", false, "parentMilestonesId");
        public final static Property IsDeleted = new Property(4, boolean.class, "isDeleted", false, "isDeleted");
    }


    public MilestoneClusterRelationDao(DaoConfig config) {
        super(config);
    }
    
    public MilestoneClusterRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id an alias of the SQLite rowid, which is why the insert's row
        // id can serve as the key, and AUTOINCREMENT also stops ids of deleted rows from being
        // reused.
        db.execSQL("CREATE TABLE " + constraint + "\"MilestoneClusterRelations\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"milestoneId\" TEXT NOT NULL ," + // 1: milestoneId
                "\"milestoneClusterId\" TEXT NOT NULL ," + // 2: milestoneClusterId
                "\"parentMilestonesId\" TEXT," + // 3: parentMilestonesId
                "\"isDeleted\" INTEGER NOT NULL );"); // 4: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MilestoneClusterRelations\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MilestoneClusterRelation entity) {
        // Statements are reused, so bindings are cleared first. Skipped null fields then go in as
        // SQL NULL rather than keeping the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which makes SQLite pick the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // milestoneId and milestoneClusterId are bound without a null check, matching their NOT
        // NULL columns, so a null value makes the bind call throw.
        stmt.bindString(2, entity.getMilestoneId());
        stmt.bindString(3, entity.getMilestoneClusterId());
 
        String parentMilestonesId = entity.getParentMilestonesId();
        if (parentMilestonesId != null) {
            stmt.bindString(4, parentMilestonesId);
        }
        // Stored as 1 or 0 in an INTEGER NOT NULL column.
        stmt.bindLong(5, entity.getIsDeleted() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MilestoneClusterRelation entity) {
        // Mirrors the DatabaseStatement overload, and the two must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getMilestoneId());
        stmt.bindString(3, entity.getMilestoneClusterId());
 
        String parentMilestonesId = entity.getParentMilestonesId();
        if (parentMilestonesId != null) {
            stmt.bindString(4, parentMilestonesId);
        }
        stmt.bindLong(5, entity.getIsDeleted() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MilestoneClusterRelation readEntity(Cursor cursor, int offset) {
        // milestoneId and milestoneClusterId are read without an isNull check because their
        // columns are NOT NULL, while parentMilestonesId may come back null.
        MilestoneClusterRelation entity = new MilestoneClusterRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // milestoneId
            cursor.getString(offset + 2), // milestoneClusterId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentMilestonesId
            cursor.getShort(offset + 4) != 0 // isDeleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MilestoneClusterRelation entity, int offset) {
        // Refills an existing instance field by field in column order, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMilestoneId(cursor.getString(offset + 1));
        entity.setMilestoneClusterId(cursor.getString(offset + 2));
        entity.setParentMilestonesId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeleted(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MilestoneClusterRelation entity, long rowId) {
        // Writes the SQLite row id into the entity so later updates and deletes can find it. For
        // example, the first insert into a newly created table gets row id 1, which is both set on
        // the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MilestoneClusterRelation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MilestoneClusterRelation entity) {
        // A null id marks a relation that has not been inserted yet, and a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
