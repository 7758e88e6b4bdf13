/*
 * Shows a trivia quiz's results screen from the fragment's arguments and shares a view model with
 * its parent fragment. onCreateView inflates the layout, checks that each required child exists,
 * and builds the binding by hand. onViewCreated fills the text and visibility from
 * QuizResultsArgs. On a fresh creation the score is animated through animateProgress, while a
 * recreated view gets the percent and graph set straight away. Graph data is applied at once if
 * the graph already has a height, or stored on it as pending otherwise, and view model events go
 * to onEvent while the view is alive.
 */
package com.velvera.android.detail.quiz.result

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import binding.QuizResultsTriviaBinding
import com.velvera.android.detail.page.R
import com.velvera.android.detail.quiz.graph.GlobalScoreGraph
import com.velvera.data.common.quiz.results.ResultsData
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.KonfettiView
import quizresult.QuizResultsArgs
import quizresult.QuizResultsViewModel
import quizresult.animateProgress
import quizresult.onEvent
import session.SessionState

class QuizResultsTriviaFragment : Fragment() {

    /**
     * Backing field for binding, non-null only between onCreateView and onDestroyView.
     */
    private var _binding: QuizResultsTriviaBinding? = null

    /**
     * Reading binding outside that window throws instead of returning null, so code running after
     * onDestroyView must not touch it.
     */
    val binding get() = _binding ?: throw IllegalArgumentException(
        "${QuizResultsTriviaBinding::class.java.simpleName} is only available after OnCreateView and before OnDestroyView"
    )

    /**
     * Lazy, so the arguments are read only on first use in onViewCreated, when they are surely
     * attached.
     */
    private val args by lazy { QuizResultsArgs(requireArguments()) }

    // isFirstBind is true if the fragment is being fully instantiated for the first time
    // and false if we are recreating the view after the fragment is already initialized
    private var isFirstBind = true

    // share the view model with the parent fragment
    private val viewModel: QuizResultsViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { ViewModelProvider.NewInstanceFactory() }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null savedInstanceState means a fresh creation, and only then does the score animate;
        // a restored fragment shows the final values directly.
        isFirstBind = savedInstanceState == null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_detail_quiz_results_trivia, container, false)

        // Looks up a required child view, failing with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val asyncButton: Button = requireChild(R.id.async_button)
        val badgeTitleContainer: ConstraintLayout = requireChild(R.id.badge_title_container)
        val bottomSpacer: View = requireChild(R.id.bottom_spacer)
        val cardView: CardView = requireChild(R.id.card_view)
        val centerVertical: Guideline = requireChild(R.id.center_vertical)
        val compareGraph: GlobalScoreGraph = requireChild(R.id.compare_graph)
        val comparePrefix: TextView = requireChild(R.id.compare_prefix)
        val compareScore: TextView = requireChild(R.id.compare_score)
        val compareSuffix: TextView = requireChild(R.id.compare_suffix)
        val correctLabel: TextView = requireChild(R.id.correct_label)
        val correctPercent: TextView = requireChild(R.id.correct_percent)
        val correctScore: TextView = requireChild(R.id.correct_score)
        val description: TextView = requireChild(R.id.description)
        val divider: ImageView = requireChild(R.id.divider)
        val motionLayout: MotionLayout = requireChild(R.id.motion_layout)
        val quizBadge: ImageView = requireChild(R.id.quiz_badge)
        val quizTitle: TextView = requireChild(R.id.quiz_title)
        val resultTitle: TextView = requireChild(R.id.result_title)
        val retakeButton: LinearLayout = requireChild(R.id.retake_button)
        val konfetti: KonfettiView = requireChild(R.id.viewKonfetti)

        // The cast requires the layout's root to be a ConstraintLayout, otherwise this throws
        // ClassCastException.
        _binding = QuizResultsTriviaBinding(
            view as ConstraintLayout,
            asyncButton,
            bottomSpacer,
            cardView,
            compareGraph,
            compareScore,
            correctPercent,
            correctScore,
            description,
            divider,
            motionLayout,
            quizBadge,
            quizTitle,
            resultTitle,
            retakeButton,
            konfetti
        )

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.quizTitle.text = args.quizTitle

        // Display result Title if available
        if (!args.resultsTitle.isNullOrEmpty()) {
            binding.resultTitle.visibility = VISIBLE
            binding.resultTitle.text = args.resultsTitle
        } else {
            binding.resultTitle.visibility = GONE
        }

        // The async button is shown only when there is no active session.
        binding.asyncButton.visibility = if (!SessionState.instance.isActive()) { VISIBLE } else { GONE }

        // The score line, percent and animation appear only when both correctScore and
        // totalQuestions are present.
        args.correctScore?.let { correctScore ->
            args.totalQuestions?.let { total ->
                this.binding.correctScore.text = getString(R.string.current_progress_text, correctScore, total)

                if (isFirstBind) {
                    // The flag is cleared before launching, so a later view recreation in this
                    // same fragment instance takes the static branch below.
                    isFirstBind = false
                    context?.let { context ->
                        viewLifecycleOwner.lifecycleScope.launch {
                            animateProgress(total, correctScore, this@QuizResultsTriviaFragment, context)
                        }
                    }
                } else {
                    // The percent is truncated, not rounded: 7 of 9 gives 100 * 7 / 9 = 77.7,
                    // shown as 77%, and a total of 0 shows 0%.
                    val progress = if (total > 0) {
                        (100f * correctScore / total).toInt()
                    } else 0

                    this.binding.correctPercent.text = "$progress%"

                    if (args.compareGraphData != null) {
                        // On a recreated view the graph is set up and the motion layout is moved
                        // to its end state without going through the first-bind animation.
                        binding.compareGraph.setupGraph()
                        binding.motionLayout.transitionToEnd()
                    }
                }
            }
        }

        // When compareScore is absent, the text keeps whatever the layout gives it.
        args.compareScore?.let { binding.compareScore.text = "$it%" }

        args.compareGraphData?.let { compareData ->
            val compareGraph = binding.compareGraph
            val pollData = compareData.pollResultDataModel
            // A height above zero means the graph has already been laid out and can draw the
            // results now.
            if (compareGraph.height > 0) {
                compareGraph.setPollResults(
                    pollData,
                    compareData.numCorrect
                )
            } else {
                // The graph isn't yet laid out and inflated
                // wait until layout to render the graph
                compareGraph.pendingGraphData = true
                // Stored together with the pending flag so the graph can render this data once it
                // has a size.
                compareGraph.compareData = ResultsData.CompareGraphData(
                    pollData,
                    compareData.numCorrect
                )
            }
        }

        if (!args.description.isNullOrEmpty()) {
            binding.description.visibility = VISIBLE
            binding.description.text = args.description
            // Lets a long description scroll inside its TextView.
            binding.description.movementMethod = ScrollingMovementMethod()
        } else {
            binding.description.visibility = GONE
        }

        // The divider is hidden only when both the description and the result title are empty.
        binding.divider.visibility = if (args.description.isNullOrEmpty() && args.resultsTitle.isNullOrEmpty()) {
            GONE
        } else {
            VISIBLE
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so onEvent
        // never runs while binding is null.
        viewModel.eventLiveData.observe(viewLifecycleOwner, this::onEvent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy referenced, for
        // example while it sits on the back stack.
        _binding = null
    }
}
