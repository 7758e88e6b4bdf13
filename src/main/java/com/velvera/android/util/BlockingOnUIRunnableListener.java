package com.velvera.android.util;

/**
 * Provides a listener for runOnUIThread() invocations.
 */
public interface BlockingOnUIRunnableListener {

    /**
     * Takes no arguments and returns nothing, so any result travels through fields.
     */
    public void runOnUIThread();

}
