/*
 * Wraps an already inflated games host layout. bind finds the toolbar and fails at once if it is
 * absent.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.velvera.android.R

/** The views of the games host's layout (R.layout.fragment_host_games): its root and toolbar. */
class FragmentHostBinding(private val rootView: CoordinatorLayout, val toolbar: Toolbar) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentHostBinding {
            // findChildViewById searches only the view's descendants, never the root itself. The
            // error names the missing id's resource name.
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
            // The view passed in must itself be a CoordinatorLayout, or this cast throws.
            return FragmentHostBinding(view as CoordinatorLayout, toolbar)
        }
    }
}
