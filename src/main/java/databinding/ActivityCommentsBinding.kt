/*
 * Holds the comments activity's root and the frame that hosts the comments content.
 */
package databinding

import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding

/** The views of R.layout.activity_comments, bound by CommentsActivity.onCreate. */
class ActivityCommentsBinding(private val rootView: CoordinatorLayout, val container: FrameLayout) : ViewBinding {
    /**
     * Keeps the root's CoordinatorLayout type for callers.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
