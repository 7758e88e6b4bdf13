/*
 * Holds an ad request and a second object, both fixed at construction; loadAd calls a() on that
 * object and passes the request to b() on the result, and can run more than once with the same
 * request.
 */
package advertisement;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class AdRequestLoader {
    public final AdManagerAdRequest request;
    public final com.google.android.gms.ads.f.a_2 builder;

    public AdRequestLoader(AdManagerAdRequest request, com.google.android.gms.ads.f.a_2 builder) {
        super();
        this.request = request;
        this.builder = builder;
    }

    public final void loadAd() {
        AdManagerAdRequest adRequest = this.request;
        com.google.android.gms.ads.f.a_2 builder = this.builder;
        builder.a().b(adRequest);
    }
}
