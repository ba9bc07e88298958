/*
 * Runs a caller-supplied Callable inside a greenDAO transaction on the writable database from
 * DatabaseManager and returns its result. Each builder opens its own DaoSession when it is
 * constructed, and setCallable must be called before execute.
 */
package arl.terminal.marinelogger.db.source;

import android.database.sqlite.SQLiteDatabase;

import arl.terminal.marinelogger.domain.entities.DaoMaster;
import arl.terminal.marinelogger.domain.entities.DaoSession;

import java.util.concurrent.Callable;

public class DaoCallableBuilder<V> {

    private DaoSession session;
    private Callable<V> callable;

    public DaoCallableBuilder() {

        SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
        session = new DaoMaster(database).newSession();
    }

    public void setCallable(Callable<V> callable) {
        this.callable = callable;
    }

    public V execute() throws Exception {
        if(callable == null) {
            throw new RuntimeException("DaoCallableBuilder doesn't have callable. Use setCallable() before execute().");
        }

        // callInTx commits when the callable returns and rolls back when it throws, passing the
        // exception on to the caller.
        return session.callInTx(callable);
    }

    /**
     * DAOs taken from this session work on the same database whose transaction execute opens.
     */
    public DaoSession getSession() {
        return session;
    }

}
