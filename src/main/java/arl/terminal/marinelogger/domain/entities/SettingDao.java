/*
 * Maps the Setting entity to the SQLite table "Settings" for greenDAO's AbstractDao, which drives
 * inserts, updates and queries through the hooks below. createTable and dropTable manage the
 * schema, the bindValues overloads copy an entity's fields into statement slots, and the
 * readEntity overloads copy a cursor row back into an entity. Four PeriodConverter instances are
 * shared by the write and read paths and turn the four period-valued fields into TEXT and back.
 * One numbering links every part: a Property ordinal n is column n in CREATE TABLE, cursor offset
 * + n when reading, and bind slot n + 1 when writing, so a column added or moved in one place must
 * be changed in all of them.
 */
package arl.terminal.marinelogger.domain.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import arl.terminal.marinelogger.db.converters.PeriodConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Settings".
 */
public class SettingDao extends AbstractDao<Setting, Long> {

    /**
     * Table name used by the base DAO; createTable and dropTable write the same name literally, so
     * a rename must change all three places.
     */
    public static final String TABLENAME = "Settings";

    /**
     * Properties of entity Setting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity property name, primary-key flag and
         * column name; only Id is flagged as the key, and the ordinal is the cursor offset used in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Version = new Property(1, String.class, "version", false, "version");
        public final static Property GpsSyncFrequency = new Property(2, String.class, "gpsSyncFrequency", false, "gpsSyncFrequency");
        public final static Property ServerSyncFrequency = new Property(3, String.class, "serverSyncFrequency", false, "serverSyncFrequency");
        public final static Property AllowPostTimestamps = new Property(4, boolean.class, "allowPostTimestamps", false, "allowPostTimestamps");
        public final static Property GpsDataExpirationInterval = new Property(5, String.class, "gpsDataExpirationInterval", false, "gpsDataExpirationInterval");
        public final static Property LogChunkSize = new Property(6, int.class, "logChunkSize", false, "logChunkSize");
        public final static Property AllowExportToPDFOnDevice = new Property(7, boolean.class, "allowExportToPDFOnDevice", false, "allowExportToPDFOnDevice");
        public final static Property AllowExportToCSVOnDevice = new Property(8, boolean.class, "allowExportToCSVOnDevice", false, "allowExportToCSVOnDevice");
        public final static Property AllowExportToZipOnDevice = new Property(9, boolean.class, "allowExportToZipOnDevice", false, "allowExportToZipOnDevice");
        public final static Property AllowSyncToCloud = new Property(10, boolean.class, "allowSyncToCloud", false, "allowSyncToCloud");
        public final static Property AllowMilestonesComments = new Property(11, boolean.class, "allowMilestonesComments", false, "allowMilestonesComments");
        /**
         * The entity property and the column have different names here: query conditions built
         * from AllowContainerOCR target the column "allowOCR", which matches createTable.
         */
        public final static Property AllowContainerOCR = new Property(12, boolean.class, "allowContainerOCR", false, "allowOCR");
        public final static Property AllowGeneralOCR = new Property(13, boolean.class, "allowGeneralOCR", false, "allowGeneralOCR");
        public final static Property AllowBarcode = new Property(14, boolean.class, "allowBarcode", false, "allowBarcode");
        public final static Property AllowPhotoLogging = new Property(15, boolean.class, "allowPhotoLogging", false, "allowPhotoLogging");
        public final static Property EnablePortCalls = new Property(16, boolean.class, "enablePortCalls", false, "enablePortCalls");
        /**
         * Boxed Integer, unlike the primitive int of LogChunkSize, because this column may hold
         * NULL; DataExpirationPeriodInDays follows the same rule.
         */
        public final static Property LogLimit = new Property(17, Integer.class, "logLimit", false, "logLimit");
        public final static Property SegmentValues = new Property(18, String.class, "segmentValues", false, "segmentValues");
        public final static Property DefaultCommentValues = new Property(19, String.class, "defaultCommentValues", false, "defaultCommentValues");
        public final static Property AllowEditOnMobile = new Property(20, boolean.class, "allowEditOnMobile", false, "allowEditOnMobile");
        public final static Property ExpirationPeriodForEditOnMobile = new Property(21, String.class, "expirationPeriodForEditOnMobile", false, "expirationPeriodForEditOnMobile");
        public final static Property DataExpirationPeriodInDays = new Property(22, Integer.class, "dataExpirationPeriodInDays", false, "dataExpirationPeriodInDays");
    }

    /**
     * One converter per converted column, used for writing in both bindValues overloads and for
     * reading in both readEntity overloads; each maps the entity's value to the String stored in a
     * NOT NULL TEXT column.
     */
    private final PeriodConverter gpsSyncFrequencyConverter = new PeriodConverter();
    private final PeriodConverter serverSyncFrequencyConverter = new PeriodConverter();
    private final PeriodConverter gpsDataExpirationIntervalConverter = new PeriodConverter();
    private final PeriodConverter expirationPeriodForEditOnMobileConverter = new PeriodConverter();

    /**
     * Constructor without a session; the second one also passes the DaoSession to the base class.
     */
    public SettingDao(DaoConfig config) {
        super(config);
    }

    public SettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it,
        // creating an existing table raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in ordinal order, 0 to 22. Booleans are stored as INTEGER 0/1 and are NOT
        // NULL. Only logLimit, segmentValues, defaultCommentValues and dataExpirationPeriodInDays
        // accept NULL, and these are the only columns read through isNull checks. id is
        // AUTOINCREMENT, so inserting with a NULL id lets SQLite assign a new key.
        db.execSQL("CREATE TABLE " + constraint + "\"Settings\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"version\" TEXT NOT NULL ," + // 1: version
                "\"gpsSyncFrequency\" TEXT NOT NULL ," + // 2: gpsSyncFrequency
                "\"serverSyncFrequency\" TEXT NOT NULL ," + // 3: serverSyncFrequency
                "\"allowPostTimestamps\" INTEGER NOT NULL ," + // 4: allowPostTimestamps
                "\"gpsDataExpirationInterval\" TEXT NOT NULL ," + // 5: gpsDataExpirationInterval
                "\"logChunkSize\" INTEGER NOT NULL ," + // 6: logChunkSize
                "\"allowExportToPDFOnDevice\" INTEGER NOT NULL ," + // 7: allowExportToPDFOnDevice
                "\"allowExportToCSVOnDevice\" INTEGER NOT NULL ," + // 8: allowExportToCSVOnDevice
                "\"allowExportToZipOnDevice\" INTEGER NOT NULL ," + // 9: allowExportToZipOnDevice
                "\"allowSyncToCloud\" INTEGER NOT NULL ," + // 10: allowSyncToCloud
                "\"allowMilestonesComments\" INTEGER NOT NULL ," + // 11: allowMilestonesComments
                "\"allowOCR\" INTEGER NOT NULL ," + // 12: allowContainerOCR
                "\"allowGeneralOCR\" INTEGER NOT NULL ," + // 13: allowGeneralOCR
                "\"allowBarcode\" INTEGER NOT NULL ," + // 14: allowBarcode
                "\"allowPhotoLogging\" INTEGER NOT NULL ," + // 15: allowPhotoLogging
                "\"enablePortCalls\" INTEGER NOT NULL ," + // 16: enablePortCalls
                "\"logLimit\" INTEGER," + // 17: logLimit
                "\"segmentValues\" TEXT," + // 18: segmentValues
                "\"defaultCommentValues\" TEXT," + // 19: defaultCommentValues
                "\"allowEditOnMobile\" INTEGER NOT NULL ," + // 20: allowEditOnMobile
                "\"expirationPeriodForEditOnMobile\" TEXT NOT NULL ," + // 21: expirationPeriodForEditOnMobile
                "\"dataExpirationPeriodInDays\" INTEGER);"); // 22: dataExpirationPeriodInDays
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists the statement does nothing when the table is missing; without it, dropping
        // a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Settings\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Setting entity) {
        // Statements can be reused across entities, so old bindings are cleared first. A slot
        // skipped below because its value is null then binds as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so an insert gets a generated key that
        // updateKeyAfterInsert writes back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slot index is ordinal + 1: version has ordinal 1 and binds to slot 2. The column is NOT
        // NULL, so the entity's version must be set.
        stmt.bindString(2, entity.getVersion());
        // The converter's String output goes into the NOT NULL TEXT column; slots 4, 6 and 22 work
        // the same way with their own converters.
        stmt.bindString(3, gpsSyncFrequencyConverter.convertToDatabaseValue(entity.getGpsSyncFrequency()));
        stmt.bindString(4, serverSyncFrequencyConverter.convertToDatabaseValue(entity.getServerSyncFrequency()));
        // Booleans are written as 1L for true and 0L for false; readEntity turns any nonzero value
        // back into true.
        stmt.bindLong(5, entity.getAllowPostTimestamps() ? 1L : 0L);
        stmt.bindString(6, gpsDataExpirationIntervalConverter.convertToDatabaseValue(entity.getGpsDataExpirationInterval()));
        // The primitive int logChunkSize is widened to long for bindLong; it cannot be null.
        stmt.bindLong(7, entity.getLogChunkSize());
        stmt.bindLong(8, entity.getAllowExportToPDFOnDevice() ? 1L : 0L);
        stmt.bindLong(9, entity.getAllowExportToCSVOnDevice() ? 1L : 0L);
        stmt.bindLong(10, entity.getAllowExportToZipOnDevice() ? 1L : 0L);
        stmt.bindLong(11, entity.getAllowSyncToCloud() ? 1L : 0L);
        stmt.bindLong(12, entity.getAllowMilestonesComments() ? 1L : 0L);
        stmt.bindLong(13, entity.getAllowContainerOCR() ? 1L : 0L);
        stmt.bindLong(14, entity.getAllowGeneralOCR() ? 1L : 0L);
        stmt.bindLong(15, entity.getAllowBarcode() ? 1L : 0L);
        stmt.bindLong(16, entity.getAllowPhotoLogging() ? 1L : 0L);
        stmt.bindLong(17, entity.getEnablePortCalls() ? 1L : 0L);

        // Nullable columns are bound only when non-null. A null logLimit leaves slot 18 cleared,
        // which stores NULL, and readEntity then returns null again.
        Integer logLimit = entity.getLogLimit();
        if (logLimit != null) {
            stmt.bindLong(18, logLimit);
        }

        String segmentValues = entity.getSegmentValues();
        if (segmentValues != null) {
            stmt.bindString(19, segmentValues);
        }

        String defaultCommentValues = entity.getDefaultCommentValues();
        if (defaultCommentValues != null) {
            stmt.bindString(20, defaultCommentValues);
        }
        // allowEditOnMobile has ordinal 20, so it binds to slot 21 after the three nullable slots
        // 18 to 20.
        stmt.bindLong(21, entity.getAllowEditOnMobile() ? 1L : 0L);
        stmt.bindString(22, expirationPeriodForEditOnMobileConverter.convertToDatabaseValue(entity.getExpirationPeriodForEditOnMobile()));

        // Last column, ordinal 22 and slot 23; null leaves it NULL, the same as logLimit.
        Integer dataExpirationPeriodInDays = entity.getDataExpirationPeriodInDays();
        if (dataExpirationPeriodInDays != null) {
            stmt.bindLong(23, dataExpirationPeriodInDays);
        }
    }

    /**
     * Same mapping for the Android SQLiteStatement type; this overload and the DatabaseStatement
     * one above must keep identical slot numbers and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Setting entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVersion());
        stmt.bindString(3, gpsSyncFrequencyConverter.convertToDatabaseValue(entity.getGpsSyncFrequency()));
        stmt.bindString(4, serverSyncFrequencyConverter.convertToDatabaseValue(entity.getServerSyncFrequency()));
        stmt.bindLong(5, entity.getAllowPostTimestamps() ? 1L : 0L);
        stmt.bindString(6, gpsDataExpirationIntervalConverter.convertToDatabaseValue(entity.getGpsDataExpirationInterval()));
        stmt.bindLong(7, entity.getLogChunkSize());
        stmt.bindLong(8, entity.getAllowExportToPDFOnDevice() ? 1L : 0L);
        stmt.bindLong(9, entity.getAllowExportToCSVOnDevice() ? 1L : 0L);
        stmt.bindLong(10, entity.getAllowExportToZipOnDevice() ? 1L : 0L);
        stmt.bindLong(11, entity.getAllowSyncToCloud() ? 1L : 0L);
        stmt.bindLong(12, entity.getAllowMilestonesComments() ? 1L : 0L);
        stmt.bindLong(13, entity.getAllowContainerOCR() ? 1L : 0L);
        stmt.bindLong(14, entity.getAllowGeneralOCR() ? 1L : 0L);
        stmt.bindLong(15, entity.getAllowBarcode() ? 1L : 0L);
        stmt.bindLong(16, entity.getAllowPhotoLogging() ? 1L : 0L);
        stmt.bindLong(17, entity.getEnablePortCalls() ? 1L : 0L);

        Integer logLimit = entity.getLogLimit();
        if (logLimit != null) {
            stmt.bindLong(18, logLimit);
        }

        String segmentValues = entity.getSegmentValues();
        if (segmentValues != null) {
            stmt.bindString(19, segmentValues);
        }

        String defaultCommentValues = entity.getDefaultCommentValues();
        if (defaultCommentValues != null) {
            stmt.bindString(20, defaultCommentValues);
        }
        stmt.bindLong(21, entity.getAllowEditOnMobile() ? 1L : 0L);
        stmt.bindString(22, expirationPeriodForEditOnMobileConverter.convertToDatabaseValue(entity.getExpirationPeriodForEditOnMobile()));

        Integer dataExpirationPeriodInDays = entity.getDataExpirationPeriodInDays();
        if (dataExpirationPeriodInDays != null) {
            stmt.bindLong(23, dataExpirationPeriodInDays);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL id is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Setting readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns starting at offset, which lets the row sit inside a
        // wider result set. Arguments follow the constructor's parameter order, which matches the
        // ordinals. Boolean columns are read with getShort and compared to 0. Period columns pass
        // through their converters. The four nullable columns are checked with isNull first, so
        // NULL becomes null instead of 0 or an empty value.
        Setting entity = new Setting(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // version
                gpsSyncFrequencyConverter.convertToEntityProperty(cursor.getString(offset + 2)), // gpsSyncFrequency
                serverSyncFrequencyConverter.convertToEntityProperty(cursor.getString(offset + 3)), // serverSyncFrequency
                cursor.getShort(offset + 4) != 0, // allowPostTimestamps
                gpsDataExpirationIntervalConverter.convertToEntityProperty(cursor.getString(offset + 5)), // gpsDataExpirationInterval
                cursor.getInt(offset + 6), // logChunkSize
                cursor.getShort(offset + 7) != 0, // allowExportToPDFOnDevice
                cursor.getShort(offset + 8) != 0, // allowExportToCSVOnDevice
                cursor.getShort(offset + 9) != 0, // allowExportToZipOnDevice
                cursor.getShort(offset + 10) != 0, // allowSyncToCloud
                cursor.getShort(offset + 11) != 0, // allowMilestonesComments
                cursor.getShort(offset + 12) != 0, // allowContainerOCR
                cursor.getShort(offset + 13) != 0, // allowGeneralOCR
                cursor.getShort(offset + 14) != 0, // allowBarcode
                cursor.getShort(offset + 15) != 0, // allowPhotoLogging
                cursor.getShort(offset + 16) != 0, // enablePortCalls
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // logLimit
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // segmentValues
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // defaultCommentValues
                cursor.getShort(offset + 20) != 0, // allowEditOnMobile
                expirationPeriodForEditOnMobileConverter.convertToEntityProperty(cursor.getString(offset + 21)), // expirationPeriodForEditOnMobile
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22) // dataExpirationPeriodInDays
        );
        // Returns a fresh instance; the overload below fills an existing one instead.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Setting entity, int offset) {
        // Overwrites every field of an existing entity with the same offsets and conversions as
        // the constructor-based readEntity; the two methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // version is read without an isNull check; the NOT NULL constraint keeps this column from
        // holding NULL.
        entity.setVersion(cursor.getString(offset + 1));
        entity.setGpsSyncFrequency(gpsSyncFrequencyConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setServerSyncFrequency(serverSyncFrequencyConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setAllowPostTimestamps(cursor.getShort(offset + 4) != 0);
        entity.setGpsDataExpirationInterval(gpsDataExpirationIntervalConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setLogChunkSize(cursor.getInt(offset + 6));
        entity.setAllowExportToPDFOnDevice(cursor.getShort(offset + 7) != 0);
        entity.setAllowExportToCSVOnDevice(cursor.getShort(offset + 8) != 0);
        entity.setAllowExportToZipOnDevice(cursor.getShort(offset + 9) != 0);
        entity.setAllowSyncToCloud(cursor.getShort(offset + 10) != 0);
        entity.setAllowMilestonesComments(cursor.getShort(offset + 11) != 0);
        entity.setAllowContainerOCR(cursor.getShort(offset + 12) != 0);
        entity.setAllowGeneralOCR(cursor.getShort(offset + 13) != 0);
        entity.setAllowBarcode(cursor.getShort(offset + 14) != 0);
        entity.setAllowPhotoLogging(cursor.getShort(offset + 15) != 0);
        entity.setEnablePortCalls(cursor.getShort(offset + 16) != 0);
        entity.setLogLimit(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setSegmentValues(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDefaultCommentValues(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAllowEditOnMobile(cursor.getShort(offset + 20) != 0);
        // Converts the stored text back into the entity's expiration-period value, as at ordinal
        // 21 in the constructor-based readEntity.
        entity.setExpirationPeriodForEditOnMobile(expirationPeriodForEditOnMobileConverter.convertToEntityProperty(cursor.getString
                (offset + 21)));
        // Nullable like logLimit; a NULL column sets null on the entity.
        entity.setDataExpirationPeriodInDays(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Setting entity, long rowId) {
        // After an insert the generated row id becomes the entity's key; for example, an entity
        // inserted with a null id into a table whose new row gets rowId 7 leaves here with id 7
        // and hasKey true.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Setting entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Setting entity) {
        // True once an id is set, either before insert or through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO run updates on Setting rows, keyed by id.
        return true;
    }

}
