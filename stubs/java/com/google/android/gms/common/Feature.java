// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package com.google.android.gms.common;

/** An API feature a call needs. */
public class Feature {
}
