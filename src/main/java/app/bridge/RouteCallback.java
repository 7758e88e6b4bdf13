/*
 * Media router callback bound to a remote-display local service. When a route is unselected, it
 * calls the service's method a twice, once with "onRouteUnselected" and once with text saying that
 * no device was selected.
 */
package app.bridge;

import androidx.mediarouter.media.MediaRouter;

import cast.internal.CastLogger;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;

public final class RouteCallback extends MediaRouter.Callback {
    public final CastRemoteDisplayLocalService service;

    public RouteCallback(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    /**
     * Only route unselection is overridden; other router events keep the base Callback's empty
     * behaviour.
     */
    @Override
    public final void onRouteUnselected(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {
        CastRemoteDisplayLocalService castRemoteDisplayLocalService = this.service;
        CastLogger logger = CastRemoteDisplayLocalService.d;
        castRemoteDisplayLocalService.a("onRouteUnselected");
        CastRemoteDisplayLocalService castRemoteDisplayLocalService2 = this.service;
        castRemoteDisplayLocalService2.getClass();
        castRemoteDisplayLocalService2.a("onRouteUnselected, no device was selected");
    }
}
