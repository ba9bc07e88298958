/*
 * Hosts the sync service; the base class obtains its adapter from createSyncAdapter, built on the
 * application context.
 */
package arl.terminal.marinelogger.refactor.sync;

import com.zaldalor.shipping.android.sync.SyncServiceBase;

public class SyncService extends SyncServiceBase<MarineLoggerSyncAdapter> {

    @Override
    protected MarineLoggerSyncAdapter createSyncAdapter() {
        return new MarineLoggerSyncAdapter(getApplicationContext(), true);
    }
}
