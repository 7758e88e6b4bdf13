package app.theme

import android.graphics.Color
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.velvera.android.R
import com.velvera.commonutils.NightModeUtils
import kotlin.math.abs
import search.ToolbarSearchController

object ToolbarUtil {
    /**
     * Apply changes necessary to fit toolbar theme
     *
     * - status bar light/dark icons
     * - add toolbar background color to status bar
     */
    fun applyStatusBarStyle(fragment: Fragment, style: ToolbarStyle.Toolbar2?) {
        // A fragment with no activity or window changes nothing.
        fragment.activity?.window?.let { window ->
            val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
            val isNightMode = NightModeUtils.isNightMode(fragment.resources.configuration)
            val shouldUseLightStatusBarIcons = if (style != null) {
                // check if the contrast for the toolbar is higher in regards to
                // black or white, and set the appropriate icon theme
                val lighterContrast = ColorUtils.calculateContrast(Color.WHITE, style.backgroundColor)
                val darkerContrast = ColorUtils.calculateContrast(Color.BLACK, style.backgroundColor)
                val luminanceDifference = abs(darkerContrast - lighterContrast)

                val averageLuminance = (darkerContrast + lighterContrast) / 2
                // Contrasts 4.4 (white) and 4.8 (black) differ by 0.4 against an average of 4.6,
                // about 0.087, which is below 0.2, so the composited title color decides.
                if ((luminanceDifference / averageLuminance) < 0.2) {
                    // If the difference between the dark and light contrast is less than 20%
                    // then the title text color is composited over the toolbar color
                    // and the contrasts are compared against that color instead
                    val backgroundColor = ColorUtils.compositeColors(style.titleTextColor, style.backgroundColor)
                    val lightContrast = ColorUtils.calculateContrast(Color.WHITE, backgroundColor)
                    val darkContrast = ColorUtils.calculateContrast(Color.BLACK, backgroundColor)
                    // True when white contrasts more with the composited color; a true value asks
                    // for a light status bar, which draws dark icons.
                    darkContrast < lightContrast
                } else {
                    // True when black contrasts more with the toolbar color, giving a light status
                    // bar with dark icons.
                    darkerContrast > lighterContrast
                }
            } else {
                // Match icons to preset color
                !isNightMode
            }
            windowInsetsController.isAppearanceLightStatusBars = shouldUseLightStatusBarIcons
            // statusBarColor only takes effect while the window draws the system bar backgrounds.
            window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // A null style leaves a transparent status bar.
            window.statusBarColor = style?.backgroundColor ?: Color.TRANSPARENT
        }
    }

    fun styleToolbar(
        fragment: Fragment,
        style: ToolbarStyle.Toolbar2?,
        toolbar: Toolbar,
        searchController: ToolbarSearchController?
    ) {
        // A null style leaves the toolbar and its icons untouched.
        style ?: return

        toolbar.setBackgroundColor(style.backgroundColor)
        toolbar.setTitleTextColor(style.titleTextColor)

        val backButton = AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.back_button)?.let {
            // Wrapping lets setTint apply through DrawableCompat on every supported API level.
            DrawableCompat.wrap(it).apply {
                setTint(style.titleTextColor)
            }
        }

        val searchIcon = AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.ic_search_text_color)?.let {
            DrawableCompat.wrap(it).apply {
                setTint(style.titleTextColor)
            }
        }

        // The tinted back button and search icon are applied once, on the next layout of the view
        fragment.view?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so it runs once; each styleToolbar call registers a fresh
                // listener.
                v.removeOnLayoutChangeListener(this)

                // A missing drawable keeps the current up indicator.
                if (backButton != null) {
                    (fragment.activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(backButton)
                }

                if (searchIcon != null && searchController != null) {
                    searchController.menu.findItem(R.id.menu_search).icon = searchIcon
                    // Redraws the search view so the new icon shows.
                    searchController.searchView.invalidate()
                }
            }
        })
    }

    /**
     * Sets the title on the support action bar of the fragment's activity, if there is one.
     */
    fun setActionBarTitle(fragment: Fragment, title: String?) {
        val actionbar = (fragment.activity as AppCompatActivity).supportActionBar ?: return
        actionbar.title = title
    }
}
