/*
 * Extends SessionHelper with a public, final KbAdapter reference that the constructor stores for
 * callers to reach later.
 */
package app.ads2;

import app.extras.KbAdapter;

import app.session.SessionHelper;

import com.google.android.gms.internal.atv_ads_framework.k_2;

public final class AdsServiceWrapper extends SessionHelper {
    public final KbAdapter wrapped;

    public AdsServiceWrapper(k_2 proxied, KbAdapter wrapped) {
        this.wrapped = wrapped;
    }

}
