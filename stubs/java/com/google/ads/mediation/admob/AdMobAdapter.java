// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
