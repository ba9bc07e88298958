package arl.terminal.marinelogger.common.interfaces;

/**
 * Implemented by screens that can be asked to recheck their sync button.
 */
public interface IActivityBase {
    /**
     * Re-evaluates the state of the sync button
     */
    void invalidateSyncButtonState();
}
