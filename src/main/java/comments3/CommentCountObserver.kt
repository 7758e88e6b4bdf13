/*
 * Sets the action bar title from the observed comment count, if the fragment has a title view.
 */
package comments3

import androidx.lifecycle.Observer
import com.velvera.android.R
import com.velvera.android.comments.CommentsFragment

internal class CommentCountObserver(private val fragment: CommentsFragment) : Observer<Int?> {
    override fun onChanged(commentCount: Int?) {
        fragment.actionBarTitle?.text = when {
            // A count of 0 or less shows only the title; for example, 3 shows "3" followed by a
            // space and the title.
            commentCount != null && commentCount <= 0 -> fragment.getString(R.string.menu_title_comments)

            else -> "$commentCount ${fragment.getString(R.string.menu_title_comments)}"
        }
    }
}
