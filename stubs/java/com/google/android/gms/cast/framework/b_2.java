// Stand-in for the Cast framework's cast-button factory (the Cast SDK is not served here):
// it hands back the menu item unchanged; no cast route is set up.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class b_2 {
    private b_2() {
    }

    public static MenuItem a(Context context, Menu menu, int menuItemId) {
        return menu.findItem(menuItemId);
    }
}
