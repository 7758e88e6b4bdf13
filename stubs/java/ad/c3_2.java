// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// c3_2 wraps the app's ad listener for the loader.
package ad;

import com.google.android.gms.ads.d_2;

public final class c3_2 {
    public final d_2 listener;

    public c3_2(d_2 listener) {
        this.listener = listener;
    }
}
