/*
 * Maps Milestone objects to rows of the Milestones table for greenDAO, keyed by a caller-supplied
 * string id. Most columns are copied as they are. Two typed fields go through converters held by
 * the DAO: BehaviourType is stored as an integer and the DateTime version as text, converted in
 * bindValues on write and back in readEntity on read. Entities handled by a DAO built with a
 * DaoSession get that session through attachEntity. Property ordinals, DDL column order, bind
 * indexes (ordinal + 1) and cursor offsets must stay aligned.
 */
package arl.terminal.marinelogger.domain.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import arl.terminal.marinelogger.common.enums.BehaviourType;
import arl.terminal.marinelogger.db.converters.BehaviourTypeConverter;
import arl.terminal.marinelogger.db.converters.DateTimeConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.joda.time.DateTime;

/** 
 * DAO for table "Milestones".
*/
public class MilestoneDao extends AbstractDao<Milestone, String> {

    public static final String TABLENAME = "Milestones";

    /**
     * Properties of entity Milestone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property ImageIdentifier = new Property(3, String.class, "imageIdentifier", false, "imageIdentifier");
        /**
         * The boxed Boolean and Integer types let isParent, level and behaviourType be NULL in the
         * table, so bindValues skips them when null and readEntity returns null for NULL columns.
         */
        public final static Property IsParent = new Property(4, Boolean.class, "isParent", false, "isParent");
        public final static Property Level = new Property(5, Integer.class, "level", false, "level");
        /**
         * Declared Integer because the column holds the converter's integer form of BehaviourType,
         * so query values must be integer codes, not the enum.
         */
        public final static Property BehaviourType = new Property(6, Integer.class, "behaviourType", false, "behaviourType");
        public final static Property IsDeleted = new Property(7, boolean.class, "isDeleted", false, "isDeleted");
        /**
         * Declared String because the DateTime version is stored as the converter's text form, so
         * query values must be converted the same way.
         */
        public final static Property Version = new Property(8, String.class, "version", false, "version");
        public final static Property GroupName = new Property(9, String.class, "groupName", false, "groupName");
        public final static Property Colour = new Property(10, String.class, "colour", false, "colour");
    }

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Each converter is used in both directions, and the same converter must write and read a
     * column or stored values stop round-tripping.
     */
    private final BehaviourTypeConverter behaviourTypeConverter = new BehaviourTypeConverter();
    private final DateTimeConverter versionConverter = new DateTimeConverter();

    public MilestoneDao(DaoConfig config) {
        super(config);
    }
    
    public MilestoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id and isDeleted are NOT NULL, and every other column accepts NULL, matching the
        // null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"Milestones\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"description\" TEXT," + // 2: description
                "\"imageIdentifier\" TEXT," + // 3: imageIdentifier
                "\"isParent\" INTEGER," + // 4: isParent
                "\"level\" INTEGER," + // 5: level
                "\"behaviourType\" INTEGER," + // 6: behaviourType
                "\"isDeleted\" INTEGER NOT NULL ," + // 7: isDeleted
                "\"version\" TEXT," + // 8: version
                "\"groupName\" TEXT," + // 9: groupName
                "\"colour\" TEXT);"); // 10: colour
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Milestones\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Milestone entity) {
        // Statements are reused, so bindings are cleared first. Each field skipped below because
        // it is null then goes in as SQL NULL instead of keeping an earlier entity's value.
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
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String imageIdentifier = entity.getImageIdentifier();
        if (imageIdentifier != null) {
            stmt.bindString(4, imageIdentifier);
        }
 
        // isParent has three states: true binds 1, false binds 0, and null binds nothing, so the
        // column stays NULL.
        Boolean isParent = entity.getIsParent();
        if (isParent != null) {
            stmt.bindLong(5, isParent ? 1L: 0L);
        }
 
        // level is unboxed only when present, and a null level leaves the column NULL.
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(6, level);
        }
 
        // The enum is stored through the converter, so the column holds its integer form, and a
        // null type leaves the column NULL.
        BehaviourType behaviourType = entity.getBehaviourType();
        if (behaviourType != null) {
            stmt.bindLong(7, behaviourTypeConverter.convertToDatabaseValue(behaviourType));
        }
        // isDeleted is a primitive and is always bound, as 1 or 0, which satisfies its NOT NULL
        // column.
        stmt.bindLong(8, entity.getIsDeleted() ? 1L: 0L);
 
        // version is written as the converter's string form of the DateTime, and null leaves the
        // column NULL.
        DateTime version = entity.getVersion();
        if (version != null) {
            stmt.bindString(9, versionConverter.convertToDatabaseValue(version));
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(10, groupName);
        }
 
        String colour = entity.getColour();
        if (colour != null) {
            stmt.bindString(11, colour);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Milestone entity) {
        // Does the same binding as the DatabaseStatement overload, so a change to one must be
        // copied to the other.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String imageIdentifier = entity.getImageIdentifier();
        if (imageIdentifier != null) {
            stmt.bindString(4, imageIdentifier);
        }
 
        Boolean isParent = entity.getIsParent();
        if (isParent != null) {
            stmt.bindLong(5, isParent ? 1L: 0L);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(6, level);
        }
 
        BehaviourType behaviourType = entity.getBehaviourType();
        if (behaviourType != null) {
            stmt.bindLong(7, behaviourTypeConverter.convertToDatabaseValue(behaviourType));
        }
        stmt.bindLong(8, entity.getIsDeleted() ? 1L: 0L);
 
        DateTime version = entity.getVersion();
        if (version != null) {
            stmt.bindString(9, versionConverter.convertToDatabaseValue(version));
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(10, groupName);
        }
 
        String colour = entity.getColour();
        if (colour != null) {
            stmt.bindString(11, colour);
        }
    }

    /**
     * After greenDAO's own attach step, it hands the entity this DAO's session, which is null if
     * the DAO was built without one.
     */
    @Override
    protected final void attachEntity(Milestone entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, and the key is the id
        // at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Milestone readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and each nullable column is checked with isNull first
        // so absent values become null instead of defaults such as 0 or false. The converters run
        // only on non-null values.
        Milestone entity = new Milestone( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageIdentifier
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isParent
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // level
            cursor.isNull(offset + 6) ? null : behaviourTypeConverter.convertToEntityProperty(cursor.getInt(offset + 6)), // behaviourType
            cursor.getShort(offset + 7) != 0, // isDeleted
            cursor.isNull(offset + 8) ? null : versionConverter.convertToEntityProperty(cursor.getString(offset + 8)), // version
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // colour
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Milestone entity, int offset) {
        // Refills an existing instance field by field in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageIdentifier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A NULL isParent column stays null rather than becoming false.
        entity.setIsParent(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // The stored integer goes back through the converter to a BehaviourType.
        entity.setBehaviourType(cursor.isNull(offset + 6) ? null : behaviourTypeConverter.convertToEntityProperty(cursor.getInt(offset + 6)));
        entity.setDeleted(cursor.getShort(offset + 7) != 0);
        // The text version is parsed back into a DateTime by the converter.
        entity.setVersion(cursor.isNull(offset + 8) ? null : versionConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setGroupName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setColour(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Milestone entity, long rowId) {
        // The string id is the key, so the SQLite row id is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(Milestone entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Milestone entity) {
        // A null id means the entity has no key yet, and a null entity throws NullPointerException
        // here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
