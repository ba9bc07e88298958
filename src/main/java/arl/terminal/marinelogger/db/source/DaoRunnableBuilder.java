/*
 * Runs a caller-supplied Runnable inside a greenDAO transaction on the writable database from
 * DatabaseManager, with no result. Each builder opens its own DaoSession when it is constructed,
 * and setRunnable must be called before execute.
 */
package arl.terminal.marinelogger.db.source;

import android.database.sqlite.SQLiteDatabase;

import arl.terminal.marinelogger.domain.entities.DaoMaster;
import arl.terminal.marinelogger.domain.entities.DaoSession;

public class DaoRunnableBuilder {

    private DaoSession session;
    private Runnable runnable;

    public DaoRunnableBuilder() {

        SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
        session = new DaoMaster(database).newSession();
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void execute() {
        if(runnable == null) {
            throw new RuntimeException("DaoRunnableBuilder doesn't have runnable. Use setRunnable() before execute().");
        }

        // runInTx commits when the runnable completes and rolls back when it throws, letting the
        // exception propagate.
        session.runInTx(runnable);
    }

    public DaoSession getSession() {
        return session;
    }

}
