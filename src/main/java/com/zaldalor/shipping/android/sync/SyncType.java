/*
 * Reasons a synchronisation was started, one constant for each trigger.
 */
package com.zaldalor.shipping.android.sync;

public enum SyncType {
    auto,
    manual,
    before_logOut
}
