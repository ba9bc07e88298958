/*
 * Lists the three possible outcomes of an initial sync: success, fail and undefined.
 */
package arl.terminal.marinelogger.refactor.sync;

public enum InitialSyncState {
    success,
    fail,
    undefined
}
