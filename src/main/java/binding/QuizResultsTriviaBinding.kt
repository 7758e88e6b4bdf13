/*
 * Holds the views of the trivia results screen, which the caller has already found, and turns two
 * taps into events. A click on the retake layout publishes Unit on retakeEvents, and a click on
 * asyncButton publishes Unit on shareEvents. Code that observes those relays handles the taps, not
 * the views.
 */
package binding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.velvera.android.detail.quiz.graph.GlobalScoreGraph
import events.EventRelay
import nl.dionsegijn.konfetti.KonfettiView

/**
 * The views of the trivia results screen (R.layout.fragment_detail_quiz_results_trivia), bound by
 * the fragment itself, and the taps the quiz flow's host observes: retake and share.
 */
class QuizResultsTriviaBinding(
    private val rootView: ConstraintLayout,
    val asyncButton: Button,
    val bottomSpacer: View,
    val cardView: CardView,
    val compareGraph: GlobalScoreGraph,
    val compareScore: TextView,
    val correctPercent: TextView,
    val correctScore: TextView,
    val description: TextView,
    val divider: ImageView,
    val motionLayout: MotionLayout,
    val quizBadge: ImageView,
    val quizTitle: TextView,
    val resultTitle: TextView,
    val retakeButton: LinearLayout,
    val konfetti: KonfettiView,
) : ViewBinding {
    /**
     * Both relays carry only Unit, so a subscriber learns that a tap happened and receives no
     * other data.
     */
    val shareEvents = EventRelay<Any>()
    val retakeEvents = EventRelay<Any>()

    /**
     * The listeners are set once, when the binding is built, so every instance wires both taps.
     */
    init {
        retakeButton.setOnClickListener { retakeEvents.publish(Unit) }
        asyncButton.setOnClickListener { shareEvents.publish(Unit) }
    }

    override fun getRoot(): ConstraintLayout = rootView
}
