/*
 * Stateless helpers that read display metrics, theme attributes and platform resources from the
 * given context. The toolbar height is the action bar height, and the look-ups return null when
 * nothing matches.
 */
package com.velvera.commonutils.view

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.MenuItem
import android.view.View

/** Screen measures and view look-ups for the older screens. */
object DensityUtils {

    /**
     * Scales by the display density: 16 dp on a 320 dpi display (density 2.0) gives 32 px.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** The display's density bucket name: "mdpi", "hdpi", "xhdpi", ... */
    @JvmStatic
    fun getDensity(context: Context): String {
        val dpi = context.resources.displayMetrics.densityDpi
        return when {
            // Each bucket's upper bound is inclusive, so 400 dpi falls in "xxhdpi" and anything
            // above 480 in "xxxhdpi".
            dpi <= 120 -> "ldpi"
            dpi <= 160 -> "mdpi"
            dpi <= 240 -> "hdpi"
            dpi <= 320 -> "xhdpi"
            dpi <= 480 -> "xxhdpi"
            else -> "xxxhdpi"
        }
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // Looks the platform's own dimension up by name and gives 0 when the platform does not
        // define it.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The theme's action bar height in pixels; 0 when the theme sets none. */
    @JvmStatic
    fun getActionBarHeight(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        } else 0
    }

    /**
     * Always the same value as getActionBarHeight.
     */
    @JvmStatic
    fun getToolbarHeight(context: Context): Int = getActionBarHeight(context)

    @JvmStatic
    fun <T : View> findView(view: View, id: Int): T? = view.findViewById<T>(id)

    @JvmStatic
    fun <T : View> findView(activity: Activity, id: Int): T? = activity.findViewById<T>(id)

    @JvmStatic
    fun setMenuItemVisible(item: MenuItem?, visible: Boolean) {
        // A null menu item is ignored.
        item?.isVisible = visible
    }
}
