/*
 * Maps LogPhoto to the LogPhotos table and back for greenDAO. Each column's ordinal in Properties
 * is the cursor offset used when reading, and that ordinal plus one is the parameter index used
 * when binding. For that reason, both bindValues overloads, both readEntity overloads and
 * createTable must list the columns in the same order. The timestamp is stored as text through
 * DateTimeConverter, booleans are stored as 1 or 0, and the string id serves as the key.
 * _queryMilestoneLog_Photos builds one parameterised query and reuses it for every milestone log
 * id.
 */
package arl.terminal.marinelogger.domain.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import arl.terminal.marinelogger.db.converters.DateTimeConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "LogPhotos".
*/
public class LogPhotoDao extends AbstractDao<LogPhoto, String> {

    public static final String TABLENAME = "LogPhotos";

    /**
     * Properties of entity LogPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each entry gives the ordinal, database-side Java type, property name, primary-key flag
         * and column name. For example, Longitude has ordinal 4, so it is read at cursor offset+4
         * and bound at index 5. Timestamp is typed String because its column holds the converter's
         * text.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "fileName");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "filePath");
        public final static Property Timestamp = new Property(3, String.class, "timestamp", false, "timestamp");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "longitude");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "latitude");
        public final static Property Description = new Property(6, String.class, "description", false, "description");
        public final static Property MilestoneLogId = new Property(7, String.class, "milestoneLogId", false, "milestoneLogId");
        public final static Property IsSent = new Property(8, boolean.class, "isSent", false, "isSent");
        public final static Property IsConfirm = new Property(9, boolean.class, "isConfirm", false, "isConfirm");
    }

    /**
     * Built lazily on the first call to _queryMilestoneLog_Photos and then shared, with each
     * thread using its own copy through forCurrentThread.
     */
    private Query<LogPhoto> milestoneLog_PhotosQuery;
    /**
     * Converts the DateTime timestamp to the text stored in the column and back; both bindValues
     * and both readEntity overloads go through it.
     */
    private final DateTimeConverter timestampConverter = new DateTimeConverter();

    public LogPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public LogPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, both the table and the index statements do nothing if those objects
        // already exist; without it, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LogPhotos\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"fileName\" TEXT NOT NULL ," + // 1: fileName
                "\"filePath\" TEXT NOT NULL ," + // 2: filePath
                "\"timestamp\" TEXT NOT NULL ," + // 3: timestamp
                "\"longitude\" REAL," + // 4: longitude
                "\"latitude\" REAL," + // 5: latitude
                "\"description\" TEXT," + // 6: description
                "\"milestoneLogId\" TEXT NOT NULL ," + // 7: milestoneLogId
                "\"isSent\" INTEGER NOT NULL ," + // 8: isSent
                "\"isConfirm\" INTEGER NOT NULL );"); // 9: isConfirm
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LogPhotos_id ON \"LogPhotos\"" +
                " (\"id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LogPhotos\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogPhoto entity) {
        // Statements are reused from one entity to the next, so clearing first stops a previous
        // entity's longitude, latitude or description from leaking into a row where they are null.
        // A parameter left unbound stays NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // fileName, filePath, the timestamp text and milestoneLogId are bound without null checks,
        // so they must be non-null; Android's SQLiteStatement throws IllegalArgumentException when
        // bindString is given null.
        stmt.bindString(2, entity.getFileName());
        stmt.bindString(3, entity.getFilePath());
        stmt.bindString(4, timestampConverter.convertToDatabaseValue(entity.getTimestamp()));
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
        stmt.bindString(8, entity.getMilestoneLogId());
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(9, entity.getIsSent() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsConfirm() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogPhoto entity) {
        // Binds exactly as the DatabaseStatement overload does, but on a plain SQLiteStatement, so
        // any column change must be made in both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getFileName());
        stmt.bindString(3, entity.getFilePath());
        stmt.bindString(4, timestampConverter.convertToDatabaseValue(entity.getTimestamp()));
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
        stmt.bindString(8, entity.getMilestoneLogId());
        stmt.bindLong(9, entity.getIsSent() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsConfirm() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LogPhoto readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the Properties
        // ordinals. Nullable columns are checked with isNull first so that SQL NULL becomes a Java
        // null rather than 0.0 or an empty value.
        LogPhoto entity = new LogPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // fileName
            cursor.getString(offset + 2), // filePath
            timestampConverter.convertToEntityProperty(cursor.getString(offset + 3)), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.getString(offset + 7), // milestoneLogId
            cursor.getShort(offset + 8) != 0, // isSent
            cursor.getShort(offset + 9) != 0 // isConfirm
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LogPhoto entity, int offset) {
        // Refreshes an existing instance in place, using the same column layout as the
        // constructing overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileName(cursor.getString(offset + 1));
        entity.setFilePath(cursor.getString(offset + 2));
        entity.setTimestamp(timestampConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMilestoneLogId(cursor.getString(offset + 7));
        entity.setIsSent(cursor.getShort(offset + 8) != 0);
        entity.setIsConfirm(cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(LogPhoto entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId returned by the insert is not
        // used.
        return entity.getId();
    }
    
    @Override
    public String getKey(LogPhoto entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LogPhoto entity) {
        // An entity counts as keyed once its string id is set; the insert path returns that same
        // id as the key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Loads the photos of the given milestone log, newest first. */
    public List<LogPhoto> _queryMilestoneLog_Photos(String milestoneLogId) {
        // Synchronising on the DAO makes the query get built only once, even if several threads
        // arrive together. The null in eq(null) only reserves parameter 0, which is filled in on
        // each call.
        synchronized (this) {
            if (milestoneLog_PhotosQuery == null) {
                QueryBuilder<LogPhoto> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MilestoneLogId.eq(null));
                // T is the alias greenDAO gives this table in generated SQL; rows are ordered by
                // the stored timestamp text, descending.
                queryBuilder.orderRaw("T.'timestamp' DESC");
                milestoneLog_PhotosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the query, so setting parameter 0
        // here does not disturb another thread running the same query at the same time.
        Query<LogPhoto> query = milestoneLog_PhotosQuery.forCurrentThread();
        query.setParameter(0, milestoneLogId);
        return query.list();
    }

}
