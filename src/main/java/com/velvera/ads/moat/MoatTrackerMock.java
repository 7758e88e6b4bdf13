package com.velvera.ads.moat;

/**
 * For tests purpose only.
 */
public class MoatTrackerMock extends MoatTracker {
    /**
     * Replaces the shared instance returned by getInstance, without taking its lock.
     */
    public static void setInstance(MoatTracker instance) {
        sInstance = instance;
    }
}
