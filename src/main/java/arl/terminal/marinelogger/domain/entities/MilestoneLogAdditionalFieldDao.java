/*
 * Maps MilestoneLogAdditionalField entities to rows of an SQLite table through greenDAO, one row
 * per extra field attached to a milestone log. Each row holds the owning log id, a field code, a
 * converted type code and up to five nullable value columns, one per value kind. Writes go through
 * the two bindValues methods and reads through the two readEntity methods, and both depend on the
 * column order fixed in createTable and in Properties. The table has no primary key, so every key
 * method returns null or false. Lookups by owning log id use one lazily built query that all
 * threads share.
 */
package arl.terminal.marinelogger.domain.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import arl.terminal.marinelogger.db.converters.DateTimeConverter;
import arl.terminal.marinelogger.db.converters.ValueTypeConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.joda.time.DateTime;

/**
 * DAO for table "MilestoneLogAdditionalFields".
*/
public class MilestoneLogAdditionalFieldDao extends AbstractDao<MilestoneLogAdditionalField, Void> {

    public static final String TABLENAME = "MilestoneLogAdditionalFields";

    /**
     * Properties of entity MilestoneLogAdditionalField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is both the column's position after the cursor offset and one less than its
         * 1-based bind index, so reordering here means reordering createTable, bindValues and
         * readEntity too.
         */
        public final static Property MilestoneLogId = new Property(0, String.class, "milestoneLogId", false, "milestoneLogId");
        public final static Property FieldCode = new Property(1, String.class, "fieldCode", false, "fieldCode");
        public final static Property FieldType = new Property(2, int.class, "fieldType", false, "fieldType");
        public final static Property FieldStringValue = new Property(3, String.class, "fieldStringValue", false, "fieldStringValue");
        public final static Property FieldDateTimeValue = new Property(4, String.class, "fieldDateTimeValue", false, "fieldDateTimeValue");
        /**
         * The Java property is fieldDoubleValue but the column is fieldFloatValue, so queries
         * built from this Property use the column name.
         */
        public final static Property FieldDoubleValue = new Property(5, Double.class, "fieldDoubleValue", false, "fieldFloatValue");
        /**
         * Same split as above: property fieldLongValue is stored in the column fieldIntegerValue.
         */
        public final static Property FieldLongValue = new Property(6, Long.class, "fieldLongValue", false, "fieldIntegerValue");
        public final static Property FieldBooleanValue = new Property(7, Boolean.class, "fieldBooleanValue", false, "fieldBooleanValue");
    }

    /**
     * The converters are held per DAO instance and used by both the bind and read paths.
     */
    private final ValueTypeConverter fieldTypeConverter = new ValueTypeConverter();
    private final DateTimeConverter fieldDateTimeValueConverter = new DateTimeConverter();

    /**
     * Built on first use inside _queryMilestoneLog_AdditionalFields and reused on later calls.
     */
    private Query<MilestoneLogAdditionalField> milestoneLog_AdditionalFieldsQuery;

    public MilestoneLogAdditionalFieldDao(DaoConfig config) {
        super(config);
    }
    
    public MilestoneLogAdditionalFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No primary key is declared, which is why the DAO's key type is Void.
        db.execSQL("CREATE TABLE " + constraint + "\"MilestoneLogAdditionalFields\" (" + //
                "\"milestoneLogId\" TEXT NOT NULL ," + // 0: milestoneLogId
                "\"fieldCode\" TEXT NOT NULL ," + // 1: fieldCode
                "\"fieldType\" INTEGER NOT NULL ," + // 2: fieldType
                "\"fieldStringValue\" TEXT," + // 3: fieldStringValue
                "\"fieldDateTimeValue\" TEXT," + // 4: fieldDateTimeValue
                "\"fieldFloatValue\" REAL," + // 5: fieldDoubleValue
                "\"fieldIntegerValue\" INTEGER," + // 6: fieldLongValue
                "\"fieldBooleanValue\" INTEGER);"); // 7: fieldBooleanValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MilestoneLogAdditionalFields\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MilestoneLogAdditionalField entity) {
        // greenDAO reuses prepared statements, and skipped optional fields must end up NULL rather
        // than keep the previous entity's values, so old bindings are cleared first.
        stmt.clearBindings();
 
        // The log id and field code are bound without a null check because their columns are NOT
        // NULL.
        stmt.bindString(1, entity.getMilestoneLogId());
        stmt.bindString(2, entity.getFieldCode());
        // The field type is stored as the integer the converter returns, and readEntity turns it
        // back with the same converter.
        stmt.bindLong(3, fieldTypeConverter.convertToDatabaseValue(entity.getFieldType()));
 
        // For each optional value, a null is left unbound and so is written as SQL NULL.
        String fieldStringValue = entity.getFieldStringValue();
        if (fieldStringValue != null) {
            stmt.bindString(4, fieldStringValue);
        }
 
        DateTime fieldDateTimeValue = entity.getFieldDateTimeValue();
        if (fieldDateTimeValue != null) {
            // DateTime values are stored as text produced by the converter, and readEntity parses
            // them back through the same converter.
            stmt.bindString(5, fieldDateTimeValueConverter.convertToDatabaseValue(fieldDateTimeValue));
        }
 
        Double fieldDoubleValue = entity.getFieldDoubleValue();
        if (fieldDoubleValue != null) {
            stmt.bindDouble(6, fieldDoubleValue);
        }
 
        Long fieldLongValue = entity.getFieldLongValue();
        if (fieldLongValue != null) {
            stmt.bindLong(7, fieldLongValue);
        }
 
        Boolean fieldBooleanValue = entity.getFieldBooleanValue();
        if (fieldBooleanValue != null) {
            // Booleans are stored as integers, for example true as 1 and false as 0.
            stmt.bindLong(8, fieldBooleanValue ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MilestoneLogAdditionalField entity) {
        // Same bindings as the DatabaseStatement variant for Android's SQLiteStatement, so the two
        // must be changed together.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getMilestoneLogId());
        stmt.bindString(2, entity.getFieldCode());
        stmt.bindLong(3, fieldTypeConverter.convertToDatabaseValue(entity.getFieldType()));
 
        String fieldStringValue = entity.getFieldStringValue();
        if (fieldStringValue != null) {
            stmt.bindString(4, fieldStringValue);
        }
 
        DateTime fieldDateTimeValue = entity.getFieldDateTimeValue();
        if (fieldDateTimeValue != null) {
            stmt.bindString(5, fieldDateTimeValueConverter.convertToDatabaseValue(fieldDateTimeValue));
        }
 
        Double fieldDoubleValue = entity.getFieldDoubleValue();
        if (fieldDoubleValue != null) {
            stmt.bindDouble(6, fieldDoubleValue);
        }
 
        Long fieldLongValue = entity.getFieldLongValue();
        if (fieldLongValue != null) {
            stmt.bindLong(7, fieldLongValue);
        }
 
        Boolean fieldBooleanValue = entity.getFieldBooleanValue();
        if (fieldBooleanValue != null) {
            stmt.bindLong(8, fieldBooleanValue ? 1L: 0L);
        }
    }

    /**
     * No key column exists, so no key can be read and null is returned for every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MilestoneLogAdditionalField readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 3 the log id comes from cursor
        // column 3 and the boolean from column 10; this allows rows that carry other columns
        // first.
        MilestoneLogAdditionalField entity = new MilestoneLogAdditionalField( //
            cursor.getString(offset + 0), // milestoneLogId
            cursor.getString(offset + 1), // fieldCode
            fieldTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // fieldType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fieldStringValue
            cursor.isNull(offset + 4) ? null : fieldDateTimeValueConverter.convertToEntityProperty(cursor.getString(offset + 4)), // fieldDateTimeValue
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // fieldDoubleValue
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // fieldLongValue
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // fieldBooleanValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MilestoneLogAdditionalField entity, int offset) {
        // This variant refills an existing instance in place, using the same column mapping as the
        // method above.
        entity.setMilestoneLogId(cursor.getString(offset + 0));
        entity.setFieldCode(cursor.getString(offset + 1));
        entity.setFieldType(fieldTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setFieldStringValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFieldDateTimeValue(cursor.isNull(offset + 4) ? null : fieldDateTimeValueConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setFieldDoubleValue(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setFieldLongValue(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Any non-zero stored value reads as true, and a NULL column stays null rather than
        // becoming false.
        entity.setFieldBooleanValue(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MilestoneLogAdditionalField entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MilestoneLogAdditionalField entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MilestoneLogAdditionalField entity) {
        // Returns false for every entity because there is no key to check.
        return false;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
  
    /** Internal query to resolve the "milestoneLog_AdditionalFields" to-many relationship of MilestoneLog. */
    public List<MilestoneLogAdditionalField> _queryMilestoneLog_AdditionalFields(String milestoneLogId) {
        // The lock ensures only one thread builds the shared query; the parameter is set outside
        // the lock on a per-thread copy.
        synchronized (this) {
            if (milestoneLog_AdditionalFieldsQuery == null) {
                QueryBuilder<MilestoneLogAdditionalField> queryBuilder = queryBuilder();
                // The null here is only a placeholder, and the real id is set as parameter 0
                // before each run.
                queryBuilder.where(Properties.MilestoneLogId.eq(null));
                milestoneLog_AdditionalFieldsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own Query instance, so setting the parameter does
        // not collide with other threads using the cached query.
        Query<MilestoneLogAdditionalField> query = milestoneLog_AdditionalFieldsQuery.forCurrentThread();
        // Index 0 is the only condition added above, the log id equality.
        query.setParameter(0, milestoneLogId);
        return query.list();
    }

}
