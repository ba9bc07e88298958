/*
 * Opens the SQLite database, enables foreign-key enforcement on each connection, and builds or
 * upgrades the schema from numbered raw-resource scripts. onCreate treats a new database as an
 * upgrade from version 0, so both paths run the same sequence of migrations. Each migration file
 * is split into statements at lines ending in ';' and executed in order.
 */
package arl.terminal.marinelogger.infrastructure;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final String dbParameterForeignKey = "ON";
    public static final String DATABASE_NAME = "MarineLogger.db";
    /**
     * Raising this number makes onUpgrade look for a dbmigration_<n> raw resource for each new
     * version.
     */
    public static final int DATABASE_VERSION = 50;
    private Context context;
    private static final Logger logger = LoggerFactory.getLogger(DatabaseHelper.class);


    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        logger.info("DatabaseHelper constructor");
        this.context = context;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        logger.info("DatabaseHelper onConfigure");
        super.onConfigure(db);
        // Foreign-key enforcement in SQLite is per connection, so it is switched on here before
        // any create or upgrade work.
        db.execSQL(String.format(Locale.ROOT, "PRAGMA foreign_keys=%s;", dbParameterForeignKey));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database runs every script from dbmigration_1 up to DATABASE_VERSION.
        onUpgrade(db, 0, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        logger.debug(String.format("Current version %d, new version %d",oldVersion, newVersion));
        // Upgrading from 48 to 50 runs dbmigration_49 and then dbmigration_50. A missing script is
        // logged and skipped rather than failing the upgrade.
        for (int i = (oldVersion + 1); i <= newVersion; i++) {
            String scriptName = String.format(Locale.ROOT, "dbmigration_%d", i);
            // getIdentifier returns 0 when no raw resource has that name.
            int resourceId = context.getResources().getIdentifier(scriptName, "raw", context.getPackageName());
            if (resourceId != 0) {
                List<String> scriptList = readSQLScriptsFromResource(context, resourceId);
                logger.info(String.format("Execute migration script %s", scriptName));
                executeSQLScripts(db, scriptList);
            } else {
                logger.error(String.format("Migration script %s not found!", scriptName));
            }
        }
    }

    private List<String> readSQLScriptsFromResource(Context context, Integer rawResourceId) {
        List<String> scripts = new ArrayList<>();
        Resources res = context.getResources();
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = res.openRawResource(rawResourceId);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder script = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                script.append(line).append("\n");
                // A statement ends only where a line ends with ';'. A semicolon followed by
                // trailing spaces does not close the statement, and any text after the last
                // terminated line is dropped.
                if (line.endsWith(";")) {
                    scripts.add(script.toString());
                    script = new StringBuilder();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to read SQL script", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                throw new RuntimeException("Unable to release resource", e);
            }
        }

        return scripts;
    }

    private void executeSQLScripts(SQLiteDatabase db, List<String> scripts) {
        try {
            for (String script : scripts) {
                logger.info("Executing script: " + script);
                db.execSQL(script);
            }
        } catch (Exception e) {
            logger.error("Exec sql script exception", e);
            // Rethrowing aborts the remaining statements. Because SQLiteOpenHelper runs onCreate
            // and onUpgrade in a transaction, the failed migration is rolled back and the stored
            // version is not advanced.
            throw new RuntimeException(e);
        }
    }
}
