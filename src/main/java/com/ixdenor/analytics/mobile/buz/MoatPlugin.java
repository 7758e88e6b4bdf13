package com.ixdenor.analytics.mobile.buz;

/**
 * Interface that is used to pass data to plugins.
 */
public interface MoatPlugin<T> {
    /**
     * @return The primary value
     */
    T a();

    /**
     * @return The secondary value
     */
    T b();
}
