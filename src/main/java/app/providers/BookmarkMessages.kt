package app.providers

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.velvera.android.R

/** The snackbars a feed shows for the outcome of a bookmark toggle from its quick-action sheet. */
object BookmarkMessages {
    /** An added bookmark offers a shortcut ([onView]) to where the bookmarks are listed. */
    fun showAdded(fragment: Fragment, onView: () -> Unit) {
        Snackbar.make(fragment.requireView(), R.string.bookmark_added, Snackbar.LENGTH_SHORT)
            .setAction(R.string.snackbar_bookmark_action) { onView() }
            .show()
    }

    fun showRemoved(fragment: Fragment) {
        Snackbar.make(fragment.requireView(), R.string.bookmark_removed, Snackbar.LENGTH_SHORT).show()
    }

    fun showError(fragment: Fragment) {
        Snackbar.make(fragment.requireView(), R.string.error_snackbar_unknown_error, Snackbar.LENGTH_SHORT).show()
    }
}
