package com.ixdenor.analytics.mobile.buz;

/**
 * Object used to pass optional configuration for the Moat SDK.
 * <p>
 * <pre>
 * {@code
 * MoatOptions options = new MoatOptions();
 * // Set your options here, e.g.:
 * options.loggingEnabled = false;
 * }
 * </pre>
 * See the details of each option below.
 */
public class MoatOptions {
    /**
     * Defaults to false, set to true to disable the collection of the
     * Android Ad ID.
     */
    public boolean disableAdIdCollection = false;

    /**
     * Defaults to false, set to true to enable automatic tracking of
     * GMA Interstitials.
     */
    public boolean autoTrackGMAInterstitials = false;

    /**
     * Defaults to false, set to true to disable the collection of location
     * information.
     */
    public boolean disableLocationServices = false;

    /**
     * Defaults to false, set to true to enable logging output from Moat.
     */
    public boolean loggingEnabled = false;
}
