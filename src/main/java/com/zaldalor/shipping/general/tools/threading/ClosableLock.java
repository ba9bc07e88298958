package com.zaldalor.shipping.general.tools.threading;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock that, once closed by tryLockOrClose, makes its holder's unlock wait until another thread
 * calls open().
 */
public class ClosableLock implements Lock {

    private final Lock wrappedLock = new ReentrantLock();
    private final Condition closeCondition = wrappedLock.newCondition();
    private volatile boolean isClosed = false;

    public boolean isClosed() {
        return this.isClosed;
    }

    /**
     * Lock instance.
     */
    @Override
    public void lock() {
        wrappedLock.lock();
    }

    /**
     * Lock instance.
     */
    @Override
    public synchronized void lockInterruptibly() throws InterruptedException {
        wrappedLock.lockInterruptibly();
    }

    /**
     * Try to lock instance.
     *
     * @return true if locking succeeded; else false.
     */
    @Override
    public synchronized boolean tryLock() {
        return wrappedLock.tryLock();
    }

    /**
     * Try to lock instance and acquire ownership. On successful ownership acquisition, lock
     * operation is invoked and object is closed.
     *
     * @return true if locking succeeded; else false.
     */
    public synchronized boolean tryLockOrClose() {
        // On success the lock is marked closed, so the caller's matching unlock blocks until
        // open() runs.
        boolean lockAcquired = wrappedLock.tryLock();

        if (lockAcquired) {
            isClosed = true;
        }

        return  lockAcquired;
    }

    /**
     * Try to lock instance.
     *
     * @param time to wait to lock.
     * @param unit of time time.
     *
     * @return true if locking succeeded; else false.
     *
     * @throws InterruptedException if thread was interrupted.
     */
    @Override
    public synchronized boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
        return wrappedLock.tryLock(time, unit);
    }

    /**
     * Unlock lock instance.
     */
    @Override
    public void unlock() {
        try {
            // Must run on the holding thread, since await requires the lock. await releases the
            // wrapped lock, which lets open() acquire it and signal. An interrupt ends the wait
            // and the lock is released while still closed.
            while (isClosed) {
                closeCondition.await();
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        wrappedLock.unlock();
    }

    /**
     * Open lock object.
     */
    public void open() {
        // Blocks until the holder gives up the lock, which happens while it waits inside unlock.
        wrappedLock.lock();
        try {
            if (isClosed) {
                isClosed = false;
                // Wakes one waiting unlock, and it rechecks isClosed before releasing.
                closeCondition.signal();
            }
        } finally {
            wrappedLock.unlock();
        }
    }

    /**
     * Creates a new condition bound to the wrapped lock.
     *
     * @return condition of the wrapped lock.
     */
    @Override
    public synchronized Condition newCondition() {
        return wrappedLock.newCondition();
    }
}
