/*
 * States a synchronisation can be in, including failure.
 */
package com.zaldalor.shipping.android.sync;

public enum SyncState {
    not_synced,
    sync_in_progress,
    synced,
    sync_error
}
