// Stand-in for the Cast framework's cast-button factory (the Cast SDK is not served here): it gives
// the menu item's route button the shared cast context's routes (no cast device on this host).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.mediarouter.app.MediaRouteButton;

public final class b_2 {
    private b_2() {
    }

    public static MenuItem a(Context context, Menu menu, int menuItemId) {
        MenuItem item = menu.findItem(menuItemId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuItemId + ".");
        }
        if (item.getActionView() instanceof MediaRouteButton) {
            ((MediaRouteButton) item.getActionView()).setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
        }
        return item;
    }
}
