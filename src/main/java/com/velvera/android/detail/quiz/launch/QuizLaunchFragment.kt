/*
 * Inflates the quiz launch layout and, once the view exists, builds the detail arguments from the
 * fragment's bundle and derives a slug for the analytics context. It then attaches observers to a
 * FlowViewModel shared through the parent fragment and to this fragment's own view model events,
 * and looks up the list, play button and party container views. The lateinit fields are assigned
 * only in onViewCreated, so reading them before that point throws.
 */
package com.velvera.android.detail.quiz.launch

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvera.android.detail.page.R
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import quizflow.FlowViewModel
import quizcells.QuizHubAdapter
import app.detail.DetailArgs as DetailPageArguments
import quizlaunch.QuizLaunchViewModel
import quizlaunch.NavigationObserver
import quizlaunch.LoadingObserver
import quizlaunch.IntentObserver
import quizlaunch.StringObserver
import events.EventRelay as ViewModelEventSubject

@StabilityInferred(parameters = 0)
class QuizLaunchFragment : Fragment() {

    val viewModel: QuizLaunchViewModel by viewModels()
    val events = ViewModelEventSubject<Any>()

    lateinit var detailPageArguments: DetailPageArguments
    lateinit var flowViewModel: FlowViewModel

    lateinit var recyclerView: RecyclerView
    lateinit var playButton: Button
    lateinit var quizParty: ViewGroup
    lateinit var adapter: QuizHubAdapter

    var contextData: ContextData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_detail_quiz_launch, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        detailPageArguments = DetailPageArguments(requireArguments())
        // The detail id is used as the slug when present; otherwise the slug is built from the URL
        // path, so a URL whose path is "/abc" gives "/post/abc".
        var slug = detailPageArguments.id

        if (slug == null) {
            slug = "/post${Uri.parse(detailPageArguments.url).path}"
        }
        contextData = ContextData(ContextPageType.buzz, slug)

        // The fragment must be nested in a parent fragment, since requireNotNull throws otherwise;
        // scoping FlowViewModel to the parent lets sibling fragments share one instance.
        val parent = requireNotNull(parentFragment)
        flowViewModel = parent.viewModels<FlowViewModel>().value
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // recreating the view does not stack duplicates.
        flowViewModel.navigationEvents.observe(viewLifecycleOwner, NavigationObserver(this))
        flowViewModel.loadingState.observe(viewLifecycleOwner, LoadingObserver(this))

        viewModel.events.intentEvent.observe(viewLifecycleOwner, IntentObserver(this))
        viewModel.events.stringEvent.observe(viewLifecycleOwner, StringObserver(this))

        recyclerView = view.findViewById(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        playButton = view.findViewById(R.id.play_button)

        quizParty = view.findViewById(R.id.quiz_party)
    }
}
