/*
 * One-shot layout listener that sets targetView's height so that the area below anchorView stops
 * above the bottom navigation bar.
 */
package app.feed4

import android.content.res.Resources
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.velvera.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavHeightAdjuster(private val anchorView: View, private val targetView: View, private val activity: FragmentActivity?) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing itself first makes this run once per registration, even though setting
        // layoutParams below triggers another layout.
        view.removeOnLayoutChangeListener(this)
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)

        val heightPixels = Resources.getSystem().displayMetrics.heightPixels

        val navigation: BottomNavigationView? = activity?.findViewById(R.id.bottom_navigation)
        val activePadding = if (navigation != null) navigation.measuredHeight + navigation.paddingTop + navigation.paddingBottom else 0

        // With a 2000px screen, anchor top at 1200, anchor height 900 and a 150px nav,
        // 1200+900+150 exceeds 2000. newHeight becomes 800 and the target gets 650.
        val newHeight = if (anchorView.measuredHeight + location[1] + activePadding > heightPixels) heightPixels - location[1] else anchorView.measuredHeight

        // The cast throws unless targetView's layout params are ConstraintLayout.LayoutParams.
        targetView.layoutParams = (targetView.layoutParams as ConstraintLayout.LayoutParams).apply { height = (newHeight - activePadding) }
    }
}
