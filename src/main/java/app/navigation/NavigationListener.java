/*
 * Single-method callback that receives a Route to navigate to.
 */
package app.navigation;

import com.velvera.common.ui.navigation.Route;

public interface NavigationListener {

    void navigate(final Route route);

}
