/*
 * Maps MilestoneCluster objects to rows of the MilestonesClusters table for greenDAO, keyed by a
 * caller-supplied string id. It provides the table DDL, binds entity fields into statements by
 * position, and rebuilds entities from cursor rows at the same positions. Property ordinals, DDL
 * column order, bind indexes (ordinal + 1) and cursor offsets must stay aligned, or values shift
 * into the wrong columns.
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
 * DAO for table "MilestonesClusters".
*/
public class MilestoneClusterDao extends AbstractDao<MilestoneCluster, String> {

    public static final String TABLENAME = "MilestonesClusters";

    /**
     * Properties of entity MilestoneCluster.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        /**
         * The Java name is getAlwaysVisible and the column is isAlwaysVisible, so queries must go
         * through this Property to reach the right column.
         */
        public final static Property GetAlwaysVisible = new Property(2, boolean.class, "getAlwaysVisible", false, "isAlwaysVisible");
        public final static Property IsDeleted = new Property(3, boolean.class, "isDeleted", false, "isDeleted");
    }


    public MilestoneClusterDao(DaoConfig config) {
        super(config);
    }
    
    public MilestoneClusterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which makes it a
        // no-op on an existing table instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MilestonesClusters\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"isAlwaysVisible\" INTEGER NOT NULL ," + // 2: getAlwaysVisible
                "\"isDeleted\" INTEGER NOT NULL );"); // 3: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MilestonesClusters\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MilestoneCluster entity) {
        // Statements are reused, so bindings are cleared first. A null field is then skipped
        // rather than bound and goes in as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Booleans are stored as 1 or 0 in INTEGER NOT NULL columns.
        stmt.bindLong(3, entity.getGetAlwaysVisible() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsDeleted() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MilestoneCluster entity) {
        // Does the same binding as the DatabaseStatement overload, and the two must be changed
        // together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getGetAlwaysVisible() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsDeleted() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor row, and the key is
        // read from offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MilestoneCluster readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, nullable text columns are checked with isNull first,
        // and any non-zero flag value reads as true.
        MilestoneCluster entity = new MilestoneCluster( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0, // getAlwaysVisible
            cursor.getShort(offset + 3) != 0 // isDeleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MilestoneCluster entity, int offset) {
        // Overwrites every persisted field of an existing instance in place and leaves
        // parentMilestoneIds as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGetAlwaysVisible(cursor.getShort(offset + 2) != 0);
        entity.setDeleted(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(MilestoneCluster entity, long rowId) {
        // The key is the caller-supplied string id, so the SQLite row id is not used after insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(MilestoneCluster entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MilestoneCluster entity) {
        // A null id means the entity has no key yet, and a null entity throws NullPointerException
        // here, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
