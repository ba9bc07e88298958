/*
 * Keeps one process-wide manager around a DatabaseHelper so callers can get the writable SQLite
 * database without passing the helper around. initializeInstance must run before getInstance,
 * which otherwise throws IllegalStateException.
 */
package arl.terminal.marinelogger.db.source;

import android.database.sqlite.SQLiteDatabase;

import arl.terminal.marinelogger.infrastructure.DatabaseHelper;

public class DatabaseManager {

    private static DatabaseManager instance;
    private final DatabaseHelper databaseHelper;

    private DatabaseManager(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Each call replaces the instance, and callers still holding the previous manager keep using
     * its helper.
     */
    public static synchronized void initializeInstance(DatabaseHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) first.");
        }
        return instance;
    }

    /**
     * Synchronized on the manager, so concurrent callers reach the helper one at a time.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        return databaseHelper.getWritableDatabase();
    }
}
