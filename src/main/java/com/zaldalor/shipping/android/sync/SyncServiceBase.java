/*
 * Base for a bound service that creates its sync adapter once in onCreate through the subclass
 * factory and returns that adapter's binder to clients. The lock is static, so adapter creation is
 * serialised across instances of every subclass.
 */
package com.zaldalor.shipping.android.sync;

import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.Intent;
import android.os.IBinder;

public abstract class SyncServiceBase<T extends AbstractThreadedSyncAdapter> extends Service {
    private static final Object syncAdapterLock = new Object();
    private T syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = createSyncAdapter();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    protected abstract T createSyncAdapter();
}
