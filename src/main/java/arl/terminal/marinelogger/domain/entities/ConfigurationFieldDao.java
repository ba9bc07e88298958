/*
 * Maps ConfigurationField objects to and from the SQLite table "ConfigurationFields" for greenDAO.
 * Writes go through bindValues, which places entity members into 1-based statement parameters.
 * Reads go through readEntity, which takes them from 0-based cursor columns starting at an offset.
 * Both follow the ordinal order in Properties, which must match the column order in createTable;
 * value types pass through a ValueTypeConverter and booleans become 1 or 0. The milestone relation
 * query is built once, cached in a field, and reused on each thread with a new milestone id on
 * every call.
 */
package arl.terminal.marinelogger.domain.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import arl.terminal.marinelogger.db.converters.ValueTypeConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "ConfigurationFields".
*/
public class ConfigurationFieldDao extends AbstractDao<ConfigurationField, String> {

    public static final String TABLENAME = "ConfigurationFields";

    /**
     * Properties of entity ConfigurationField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records an ordinal, Java type, member name, primary-key flag and column
         * name. The ordinal is the cursor offset used in readEntity, and the ordinal plus one is
         * the bind index: FieldOrder has ordinal 4, so it is read at offset+4 and bound at index
         * 5.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property MilestoneId = new Property(1, String.class, "milestoneId", false, "milestoneId");
        public final static Property FieldName = new Property(2, String.class, "fieldName", false, "fieldName");
        public final static Property FieldCode = new Property(3, String.class, "fieldCode", false, "fieldCode");
        public final static Property FieldOrder = new Property(4, long.class, "fieldOrder", false, "fieldOrder");
        /**
         * The column is an int even though the entity member is a ValueType; the conversion
         * happens in the converter.
         */
        public final static Property ValueType = new Property(5, int.class, "valueType", false, "valueType");
        public final static Property IsFieldUsed = new Property(6, boolean.class, "isFieldUsed", false, "isFieldUsed");
        public final static Property IsFieldForSelectionOnly = new Property(7, boolean.class, "isFieldForSelectionOnly", false, "isFieldForSelectionOnly");
        public final static Property IsSticky = new Property(8, boolean.class, "isSticky", false, "isSticky");
        public final static Property IsFieldMandatory = new Property(9, boolean.class, "isFieldMandatory", false, "isFieldMandatory");
        public final static Property IsGroupField = new Property(10, boolean.class, "isGroupField", false, "isGroupField");
        public final static Property IsSearchField = new Property(11, boolean.class, "isSearchField", false, "isSearchField");
        public final static Property DefaultValues = new Property(12, String.class, "defaultValues", false, "defaultValues");
        public final static Property FieldColor = new Property(13, String.class, "fieldColor", false, "fieldColor");
        public final static Property MilestoneClusterId = new Property(14, String.class, "milestoneClusterId", false, "milestoneClusterId");
    }

    /**
     * A single converter per DAO, shared by both bindValues overloads and both readEntity
     * overloads.
     */
    private final ValueTypeConverter valueTypeConverter = new ValueTypeConverter();

    /**
     * This constructor creates a DAO without a session; the second one also receives the owning
     * DaoSession.
     */
    public ConfigurationFieldDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigurationFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ConfigurationFields\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"milestoneId\" TEXT NOT NULL ," + // 1: milestoneId
                "\"fieldName\" TEXT NOT NULL ," + // 2: fieldName
                "\"fieldCode\" TEXT NOT NULL ," + // 3: fieldCode
                "\"fieldOrder\" INTEGER NOT NULL ," + // 4: fieldOrder
                "\"valueType\" INTEGER NOT NULL ," + // 5: valueType
                "\"isFieldUsed\" INTEGER NOT NULL ," + // 6: isFieldUsed
                "\"isFieldForSelectionOnly\" INTEGER NOT NULL ," + // 7: isFieldForSelectionOnly
                "\"isSticky\" INTEGER NOT NULL ," + // 8: isSticky
                "\"isFieldMandatory\" INTEGER NOT NULL ," + // 9: isFieldMandatory
                "\"isGroupField\" INTEGER NOT NULL ," + // 10: isGroupField
                "\"isSearchField\" INTEGER NOT NULL ," + // 11: isSearchField
                "\"defaultValues\" TEXT," + // 12: defaultValues
                "\"fieldColor\" TEXT," + // 13: fieldColor
                "\"milestoneClusterId\" TEXT);"); // 14: milestoneClusterId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a missing table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ConfigurationFields\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigurationField entity) {
        // Statements are reused, so earlier bindings are cleared first; otherwise a null optional
        // member would keep the previous row's value instead of becoming NULL.
        stmt.clearBindings();
 
        // id, milestoneId, fieldName and fieldCode are bound without null checks because their
        // columns are NOT NULL.
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getMilestoneId());
        stmt.bindString(3, entity.getFieldName());
        stmt.bindString(4, entity.getFieldCode());
        stmt.bindLong(5, entity.getFieldOrder());
        stmt.bindLong(6, valueTypeConverter.convertToDatabaseValue(entity.getValueType()));
        // Booleans are stored as 1 or 0, and readEntity treats any nonzero value as true.
        stmt.bindLong(7, entity.getIsFieldUsed() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsFieldForSelectionOnly() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsSticky() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsFieldMandatory() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsGroupField() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsSearchField() ? 1L: 0L);
 
        // Optional columns are left unbound when null, which SQLite treats as NULL.
        String defaultValues = entity.getDefaultValues();
        if (defaultValues != null) {
            stmt.bindString(13, defaultValues);
        }
 
        String fieldColor = entity.getFieldColor();
        if (fieldColor != null) {
            stmt.bindString(14, fieldColor);
        }
 
        String milestoneClusterId = entity.getMilestoneClusterId();
        if (milestoneClusterId != null) {
            stmt.bindString(15, milestoneClusterId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigurationField entity) {
        // Performs the same binding as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement; the two must be changed together.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getMilestoneId());
        stmt.bindString(3, entity.getFieldName());
        stmt.bindString(4, entity.getFieldCode());
        stmt.bindLong(5, entity.getFieldOrder());
        stmt.bindLong(6, valueTypeConverter.convertToDatabaseValue(entity.getValueType()));
        stmt.bindLong(7, entity.getIsFieldUsed() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsFieldForSelectionOnly() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsSticky() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsFieldMandatory() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsGroupField() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsSearchField() ? 1L: 0L);
 
        String defaultValues = entity.getDefaultValues();
        if (defaultValues != null) {
            stmt.bindString(13, defaultValues);
        }
 
        String fieldColor = entity.getFieldColor();
        if (fieldColor != null) {
            stmt.bindString(14, fieldColor);
        }
 
        String milestoneClusterId = entity.getMilestoneClusterId();
        if (milestoneClusterId != null) {
            stmt.bindString(15, milestoneClusterId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT id in the first column of the row, at this offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfigurationField readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the constructor's positional order, which matches the column
        // order. The three optional text columns are checked with isNull, so NULL becomes null.
        ConfigurationField entity = new ConfigurationField( //
            cursor.getString(offset + 0), // id
            cursor.getString(offset + 1), // milestoneId
            cursor.getString(offset + 2), // fieldName
            cursor.getString(offset + 3), // fieldCode
            cursor.getLong(offset + 4), // fieldOrder
            valueTypeConverter.convertToEntityProperty(cursor.getInt(offset + 5)), // valueType
            cursor.getShort(offset + 6) != 0, // isFieldUsed
            cursor.getShort(offset + 7) != 0, // isFieldForSelectionOnly
            cursor.getShort(offset + 8) != 0, // isSticky
            cursor.getShort(offset + 9) != 0, // isFieldMandatory
            cursor.getShort(offset + 10) != 0, // isGroupField
            cursor.getShort(offset + 11) != 0, // isSearchField
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // defaultValues
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fieldColor
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // milestoneClusterId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfigurationField entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // path above.
        entity.setId(cursor.getString(offset + 0));
        entity.setMilestoneId(cursor.getString(offset + 1));
        entity.setFieldName(cursor.getString(offset + 2));
        entity.setFieldCode(cursor.getString(offset + 3));
        entity.setFieldOrder(cursor.getLong(offset + 4));
        entity.setValueType(valueTypeConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setIsFieldUsed(cursor.getShort(offset + 6) != 0);
        entity.setIsFieldForSelectionOnly(cursor.getShort(offset + 7) != 0);
        entity.setIsSticky(cursor.getShort(offset + 8) != 0);
        entity.setIsFieldMandatory(cursor.getShort(offset + 9) != 0);
        entity.setIsGroupField(cursor.getShort(offset + 10) != 0);
        entity.setIsSearchField(cursor.getShort(offset + 11) != 0);
        entity.setDefaultValues(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFieldColor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMilestoneClusterId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ConfigurationField entity, long rowId) {
        // The rowId is ignored because the key is the entity's own TEXT id, not the SQLite row id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ConfigurationField entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConfigurationField entity) {
        // Throws on every call, for any entity, so nothing may call hasKey on this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements on these entities.
        return true;
    }
 
    /** Internal query to resolve the "_MilestoneConfigurationFields" to-many relationship of Milestone. */
    public List<ConfigurationField> _queryMilestone_ConfigurationFields(String milestoneId) {
        // The lock guards only the lazy build, so two threads cannot both create and store the
        // cached query.
        synchronized (this) {
            if (milestone_ConfigurationFieldsQuery == null) {
                QueryBuilder<ConfigurationField> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder, which setParameter fills on each
                // call.
                queryBuilder.where(Properties.MilestoneId.eq(null));
                // T is the alias the query builder gives this table, so results come in ascending
                // fieldOrder; stored orders 3, 1, 2 return as 1, 2, 3.
                queryBuilder.orderRaw("T.'fieldOrder' ASC");
                milestone_ConfigurationFieldsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance tied to the calling thread, so setting the
        // parameter does not disturb other threads using the cached query.
        Query<ConfigurationField> query = milestone_ConfigurationFieldsQuery.forCurrentThread();
        query.setParameter(0, milestoneId);
        // Returns every row whose milestoneId equals the argument; a milestone with no fields
        // yields an empty list.
        return query.list();
    }

    /**
     * Null until the first relation query; after that it is built once and reused for every call.
     */
    private Query<ConfigurationField> milestone_ConfigurationFieldsQuery;

}
