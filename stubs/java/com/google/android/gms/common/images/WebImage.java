// Stand-in for the Play services class of this name (not served here): only the members the app's
// code calls.
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {
    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }
}
