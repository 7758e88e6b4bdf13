// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// d_2 is the SDK's ad listener; b is called when an ad fails to load.
package com.google.android.gms.ads;

public abstract class d_2 {
    public void b(i_2 error) {
    }
}
