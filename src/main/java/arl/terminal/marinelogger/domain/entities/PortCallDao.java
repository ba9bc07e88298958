/*
 * Maps PortCall to the portCalls table through greenDAO's AbstractDao with a String key, namely
 * the call id. createTable declares every column NOT NULL, with id as primary key and a unique
 * index on it. bindValues and readEntity move the six columns in the order of Properties,
 * converting eta and etd to and from text with DateTimeConverter. Because the key is the entity's
 * own id, no generated row id is ever written back to the entity.
 */
package arl.terminal.marinelogger.domain.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import arl.terminal.marinelogger.db.converters.DateTimeConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "portCalls".
*/
public class PortCallDao extends AbstractDao<PortCall, String> {

    public static final String TABLENAME = "portCalls";

    /**
     * Properties of entity PortCall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key property. The other five are plain columns,
         * with each ordinal matching its cursor offset.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        /**
         * eta and etd are declared as String because they are stored as converter text.
         */
        public final static Property Eta = new Property(2, String.class, "eta", false, "eta");
        public final static Property Etd = new Property(3, String.class, "etd", false, "etd");
        public final static Property VoyageIn = new Property(4, String.class, "voyageIn", false, "voyageIn");
        public final static Property VoyageOut = new Property(5, String.class, "voyageOut", false, "voyageOut");
    }

    /**
     * Each date column has its own converter instance.
     */
    private final DateTimeConverter etaConverter = new DateTimeConverter();
    private final DateTimeConverter etdConverter = new DateTimeConverter();

    public PortCallDao(DaoConfig config) {
        super(config);
    }
    
    public PortCallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, and the unique index on id comes in addition to the primary
        // key. Passing ifNotExists also adds IF NOT EXISTS to the index statement.
        db.execSQL("CREATE TABLE " + constraint + "\"portCalls\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"title\" TEXT NOT NULL ," + // 1: title
                "\"eta\" TEXT NOT NULL ," + // 2: eta
                "\"etd\" TEXT NOT NULL ," + // 3: etd
                "\"voyageIn\" TEXT NOT NULL ," + // 4: voyageIn
                "\"voyageOut\" TEXT NOT NULL );"); // 5: voyageOut
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_portCalls_id ON \"portCalls\"" +
                " (\"id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"portCalls\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PortCall entity) {
        // Clearing the statement matters for id: when id is null it is skipped, and without
        // clearing it would keep the previous entity's id.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // title, eta, etd and both voyage values are bound without null checks. Android's
        // bindString rejects null, so all of them must be set.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, etaConverter.convertToDatabaseValue(entity.getEta()));
        stmt.bindString(4, etdConverter.convertToDatabaseValue(entity.getEtd()));
        stmt.bindString(5, entity.getVoyageIn());
        stmt.bindString(6, entity.getVoyageOut());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PortCall entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement path,
        // and must be kept identical to it.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, etaConverter.convertToDatabaseValue(entity.getEta()));
        stmt.bindString(4, etdConverter.convertToDatabaseValue(entity.getEtd()));
        stmt.bindString(5, entity.getVoyageIn());
        stmt.bindString(6, entity.getVoyageOut());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in column 0, read with a null check.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PortCall readEntity(Cursor cursor, int offset) {
        // Only id is null-checked. The other columns are NOT NULL, so they are read directly, and
        // eta and etd go back through their converters.
        PortCall entity = new PortCall( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // title
            etaConverter.convertToEntityProperty(cursor.getString(offset + 2)), // eta
            etdConverter.convertToEntityProperty(cursor.getString(offset + 3)), // etd
            cursor.getString(offset + 4), // voyageIn
            cursor.getString(offset + 5) // voyageOut
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PortCall entity, int offset) {
        // Fills an existing instance in place, using the same offsets and conversions as the
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setEta(etaConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setEtd(etdConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setVoyageIn(cursor.getString(offset + 4));
        entity.setVoyageOut(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PortCall entity, long rowId) {
        // rowId is ignored and the entity's own id is returned, because the key is the text id
        // rather than SQLite's row id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PortCall entity) {
        // Tolerates a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PortCall entity) {
        // An entity counts as keyed whenever its id is set. Unlike getKey, this reads the id
        // without a null check on the entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Updates are allowed, matched on the id primary key.
        return true;
    }
    
}
