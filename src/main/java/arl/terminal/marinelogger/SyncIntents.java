/*
 * Exposes the sync-invalidate intent action from FlavorSettings as a public static field.
 */
package arl.terminal.marinelogger;

/**
 * Sync Intent messages
 */
public class SyncIntents{

    public static String INVALIDATE = FlavorSettings.getIntentSyncInvalidate();
}
