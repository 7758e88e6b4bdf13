/*
 * Extends the Cast expanded-controller screen with its own options menu: it inflates
 * menu_expanded_controller and, only when c_2.a() returns non-null, passes this activity, the menu
 * and the media_route_menu_item id to b_2.a.
 */
package com.velvera.chromecast.expandedcontrols;

import android.content.Context;
import android.view.Menu;

import com.velvera.chromecast.R;
import com.google.android.gms.cast.framework.c_2;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

public final class ExpandedControlsActivity extends ExpandedControllerActivity {

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_expanded_controller, menu);
    if (c_2.a() != null) {
      com.google.android.gms.cast.framework.b_2.a((Context) this, menu, R.id.media_route_menu_item);
    }
    // Returning true makes Android display the inflated menu.
    return true;
  }
}
