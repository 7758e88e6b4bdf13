/*
 * Turns a row click into presenter.bindItem with the holder and item captured at bind time.
 */
package app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PresenterClickListener(
    private val presenter: Presenter<RecyclerView.ViewHolder, Any?>,
    private val holder: RecyclerView.ViewHolder,
    private val item: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        presenter.bindItem(holder, item)
    }
}
