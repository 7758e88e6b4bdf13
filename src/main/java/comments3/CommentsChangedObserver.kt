/*
 * LiveData observer passing each non-null comments event to the fragment's handler; null events
 * are dropped.
 */
package comments3

import androidx.lifecycle.Observer
import app.network3.CommentsEvent
import com.velvera.android.comments.CommentsFragment

class CommentsChangedObserver(private val fragment : CommentsFragment) : Observer<CommentsEvent?> {
    override fun onChanged(event: CommentsEvent?) {
        event?.let {
            fragment.handleCommentsEvent(it)
        }
    }
}
