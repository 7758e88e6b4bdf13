/*
 * Contract for the host of a page fragment, adding to FragmentParentInterface control of action
 * bar icons, colour and menu items, plus back navigation and a device-flip query.
 */
package com.velvera.android.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuItem;

import com.velvera.android.data.Buzz;

public interface BuzzPageFragmentParent extends FragmentParentInterface {

    void setMenuItemOnOff(MenuItem item, boolean on);

    void setBookmarkActionBarIcon(Buzz b);

    void setPageActionBarColorDrawable(ColorDrawable drawable);

    void setActionBarIcons();

    boolean isActionBarTransparent();

    Menu getActionMenu();

    boolean goBack();

    boolean wasDeviceFlipped();

}
