/*
 * Keeps one Geolocation in a public field: e stores it, while b and d both return it unchanged, so
 * readers see the last value set and null before any call to e.
 */
package app.bloom;

import app.selmemex.network.ApiServiceFactory;

import app.ats.helper.GeolocationService;
import com.selmemex.ats.model.Geolocation;

import kotlin.coroutines.Continuation;

public final class GeolocationHolder extends GeolocationService {
    public Geolocation geolocation;

    @Override
    public Object b(Continuation continuation) {
        return this.geolocation;
    }

    @Override
    public Geolocation d() {
        return this.geolocation;
    }

    @Override
    public void e(Geolocation geolocation) {
        this.geolocation = geolocation;
    }

    public GeolocationHolder(ApiServiceFactory apiServiceFactory) {
        super(apiServiceFactory);
    }
}
