package invite

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.common.cells.quiz.quizhub.InviteRoomCellModel
import com.velvera.android.detail.quiz.result.async.AsyncInviteBottomSheet

/** What the invite list's cells do: a tapped room goes to [InviteCellPresenter.inviteClickHandler]. */
class QuizHubAdapterConfig {
    val inviteCellPresenter = InviteCellPresenter()

    class InviteCellPresenter {
        var inviteClickHandler: ((Any) -> Unit)? = null
    }
}

/** Makes the invite list's cells: one line per room, its opponent's name. */
class QuizHubCellFactory {
    fun create(parent: android.view.ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    fun bind(holder: RecyclerView.ViewHolder, item: Any, config: QuizHubAdapterConfig) {
        (holder.itemView as TextView).text = (item as? InviteRoomCellModel)?.opponent?.displayName ?: item.toString()
        holder.itemView.setOnClickListener { config.inviteCellPresenter.inviteClickHandler?.invoke(item) }
    }
}

/** The sheet's close button, its action button and its invite area (empty of rooms): each closes the sheet. */
class CloseClickListener(val sheet: AsyncInviteBottomSheet, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = sheet.dismiss()
}
