/*
 * Maps PlannedMilestoneLogField to the PlannedMilestoneLogFields table through greenDAO's
 * AbstractDao with a Void key. readKey and getKey return null and hasKey returns false, so rows
 * carry no entity key. bindValues writes the eight columns in the order of Properties, and both
 * readEntity methods read them back at the same offsets. fieldType is converted with
 * ValueTypeConverter and the date-time with DateTimeConverter. A lazily built, cached query lists
 * all fields of one planned milestone log by its id.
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
 * DAO for table "PlannedMilestoneLogFields".
*/
public class PlannedMilestoneLogFieldDao extends AbstractDao<PlannedMilestoneLogField, Void> {

    public static final String TABLENAME = "PlannedMilestoneLogFields";

    /**
     * Properties of entity PlannedMilestoneLogField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used in readEntity, and ordinal plus one is the bind
         * index in bindValues. The three must stay in step.
         */
        public final static Property PlannedMilestoneLogId = new Property(0, String.class, "plannedMilestoneLogId", false, "plannedMilestoneLogId");
        public final static Property FieldCode = new Property(1, String.class, "fieldCode", false, "fieldCode");
        /**
         * Declared as int because the enum is stored as the integer produced by
         * ValueTypeConverter.
         */
        public final static Property FieldType = new Property(2, int.class, "fieldType", false, "fieldType");
        public final static Property FieldStringValue = new Property(3, String.class, "fieldStringValue", false, "fieldStringValue");
        /**
         * Stored as text produced by DateTimeConverter, not as a native date column.
         */
        public final static Property FieldDateTimeValue = new Property(4, String.class, "fieldDateTimeValue", false, "fieldDateTimeValue");
        /**
         * The Java property and the column names differ here and on the next line:
         * fieldDoubleValue lives in column fieldFloatValue and fieldLongValue lives in column
         * fieldIntegerValue.
         */
        public final static Property FieldDoubleValue = new Property(5, Double.class, "fieldDoubleValue", false, "fieldFloatValue");
        public final static Property FieldLongValue = new Property(6, Long.class, "fieldLongValue", false, "fieldIntegerValue");
        public final static Property FieldBooleanValue = new Property(7, Boolean.class, "fieldBooleanValue", false, "fieldBooleanValue");
    }

    private final ValueTypeConverter fieldTypeConverter = new ValueTypeConverter();
    private final DateTimeConverter fieldDateTimeValueConverter = new DateTimeConverter();

    /**
     * Built on first use inside _queryPlannedMilestoneLog_PlannedFields and then reused for every
     * log id.
     */
    private Query<PlannedMilestoneLogField> plannedMilestoneLog_PlannedFieldsQuery;

    public PlannedMilestoneLogFieldDao(DaoConfig config) {
        super(config);
    }
    
    public PlannedMilestoneLogFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the id, code and type columns are NOT NULL. The value columns may be null, which is
        // why bindValues binds them only when they are set.
        db.execSQL("CREATE TABLE " + constraint + "\"PlannedMilestoneLogFields\" (" + //
                "\"plannedMilestoneLogId\" TEXT NOT NULL ," + // 0: plannedMilestoneLogId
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PlannedMilestoneLogFields\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlannedMilestoneLogField entity) {
        // Statements are reused across entities. Without clearing, a slot skipped because it is
        // null would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // The log id, code and type are bound without null checks, matching their NOT NULL
        // columns. Android's bindString rejects null, so these must be set before saving.
        stmt.bindString(1, entity.getPlannedMilestoneLogId());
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
            // Booleans are stored as 1 or 0. Reading them back treats any non-zero value as true.
            stmt.bindLong(8, fieldBooleanValue ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlannedMilestoneLogField entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement path. A
        // change to one overload has to be made to the other as well.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getPlannedMilestoneLogId());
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

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null because the entity has no key column.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public PlannedMilestoneLogField readEntity(Cursor cursor, int offset) {
        // Columns 0 to 2 are read without a null check because they are NOT NULL. Columns 3 to 7
        // map SQL NULL to a null slot, so the entity gets back exactly the slots that were set
        // when it was saved.
        PlannedMilestoneLogField entity = new PlannedMilestoneLogField( //
            cursor.getString(offset + 0), // plannedMilestoneLogId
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
    public void readEntity(Cursor cursor, PlannedMilestoneLogField entity, int offset) {
        // Fills an existing instance in place, using the same offsets and conversions as the
        // constructor-based readEntity above.
        entity.setPlannedMilestoneLogId(cursor.getString(offset + 0));
        entity.setFieldCode(cursor.getString(offset + 1));
        entity.setFieldType(fieldTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setFieldStringValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFieldDateTimeValue(cursor.isNull(offset + 4) ? null : fieldDateTimeValueConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setFieldDoubleValue(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setFieldLongValue(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setFieldBooleanValue(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(PlannedMilestoneLogField entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(PlannedMilestoneLogField entity) {
        // With no key, both getKey and hasKey below report a missing key for every entity.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PlannedMilestoneLogField entity) {
        // Always false, so greenDAO never sees an entity of this type as already keyed.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "plannedFields" to-many relationship of PlannedMilestoneLog. */
    public List<PlannedMilestoneLogField> _queryPlannedMilestoneLog_PlannedFields(String plannedMilestoneLogId) {
        // The lock ensures the query is built only once, even when several threads make their
        // first call together.
        synchronized (this) {
            if (plannedMilestoneLog_PlannedFieldsQuery == null) {
                QueryBuilder<PlannedMilestoneLogField> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder that becomes parameter 0. The real id is
                // set on each call.
                queryBuilder.where(Properties.PlannedMilestoneLogId.eq(null));
                plannedMilestoneLog_PlannedFieldsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setParameter here does not
        // change the parameter seen by other threads. For example, id "A" lists every row whose
        // plannedMilestoneLogId is 'A'.
        Query<PlannedMilestoneLogField> query = plannedMilestoneLog_PlannedFieldsQuery.forCurrentThread();
        query.setParameter(0, plannedMilestoneLogId);
        return query.list();
    }

}
