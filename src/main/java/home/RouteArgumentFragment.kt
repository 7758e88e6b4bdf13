/*
 * Stores a route in a Bundle through BundleProperty, reading and writing it keyed by the route
 * property reference. The bundle defaults to a new empty one.
 */
package home

import android.os.Bundle
import app.bundle.BundleProperty
import com.velvera.common.ui.navigation.Route

open class RouteArgumentFragment(
  val bundle: Bundle = Bundle(),
) : BundleProperty(bundle) {
  var route: Route?
    get() = getBundleValue(bundle, RouteArgumentFragment::route) as Route?
    set(value) { BundleProperty.setBundleValue(bundle, RouteArgumentFragment::route, value) }
}
