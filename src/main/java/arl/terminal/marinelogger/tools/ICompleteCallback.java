/*
 * Callback with one method that reports whether an operation finished successfully.
 */
package arl.terminal.marinelogger.tools;

public interface ICompleteCallback
{
    /**
     * Occurs after completion
     */
    void onComplete(boolean isSuccess);
}
