package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.velvera.android.detail.page.R
import events.EventRelay

/**
 * The views of the quiz results screen (R.layout.fragment_detail_quiz_results_default), and the
 * taps its buttons send: [retakeEvents] (the answer given last, or "" without one),
 * [asyncInviteEvents] and [shareEvents], which the quiz flow's host observes.
 */
class FragmentDetailQuizResultsDefaultBinding(
    private val rootView: View,
    val quizTitle: TextView,
    val resultTitle: TextView,
    val description: TextView,
    val image: ImageView,
    val attribution: TextView,
    val retryLast: View,
    val retakeButton: View,
    val asyncButton: View,
    val bottomSpacer: View,
) : ViewBinding {
    val shareEvents = EventRelay<Any>()
    val retakeEvents = EventRelay<Any>()
    val asyncInviteEvents = EventRelay<Any>()

    override fun getRoot(): View = rootView

    /** A tap sends a retake, starting from [prevAnswerId]. */
    fun View.registerClickListener(prevAnswerId: String?) =
        setOnClickListener { retakeEvents.publish(prevAnswerId ?: "") }

    /** A tap asks for a quiz party invite. */
    fun View.registerClickListener() = setOnClickListener { asyncInviteEvents.publish(Unit) }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDetailQuizResultsDefaultBinding {
            val root = inflater.inflate(R.layout.fragment_detail_quiz_results_default, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentDetailQuizResultsDefaultBinding {
            fun <T : View> child(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FragmentDetailQuizResultsDefaultBinding(
                view, child(R.id.quiz_title), child(R.id.result_title), child(R.id.description), child(R.id.image),
                child(R.id.attribution), child(R.id.retry_last), child(R.id.retake_button), child(R.id.async_button),
                child(R.id.bottom_spacer),
            )
        }
    }
}
