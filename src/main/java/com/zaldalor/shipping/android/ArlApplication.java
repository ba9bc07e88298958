/*
 * Base application that calls a subclass's initialize step on creation. It holds app-wide state:
 * the dependency component that subclasses assign, and the current sync status, which starts as
 * not_synced.
 */
package com.zaldalor.shipping.android;

import android.app.Application;

import com.zaldalor.shipping.android.ioc.ArlComponent;
import com.zaldalor.shipping.android.sync.SyncState;

public abstract class ArlApplication extends Application {

    protected ArlComponent arlComponent;
    private SyncState syncStatus = SyncState.not_synced;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    protected abstract void initialize();

    public ArlComponent getArlComponent() {
        return arlComponent;
    }

    public SyncState getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(SyncState syncStatus) {
        this.syncStatus = syncStatus;
    }
}
