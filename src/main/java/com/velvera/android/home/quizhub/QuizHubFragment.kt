/*
 * Shows a quiz hub screen: a header, a list of quiz entries, sign-in and invite buttons, and an
 * empty state. The view is inflated and checked by hand into a QuizHubBinding. The list is wired
 * to a QuizHubAdapter, and a QuizHubStateCollector feeds it the view model's state while the view
 * is at least STARTED. The view model, the event relay, the presenter and the analytics context
 * live as long as the fragment. The binding and the adapter live only between onCreateView and
 * onDestroyView. Page views are tracked on each resume, and navigation requests are passed up to
 * the parent fragment.
 */
package com.velvera.android.home.quizhub

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.ui.FragmentResumeObserver
import com.velvera.common.ui.navigation.Route
import com.velvera.commonutils.SyntheticStyleSpan as CustomTypefaceSpan
import com.google.android.material.imageview.ShapeableImageView
import f7.ScrollUtils
import kotlinx.coroutines.launch
import events.EventRelay as ViewModelEventSubject
import q3.QuizHubBinding
import app.navigation.NavigationListener as NavigationController
import q6.NavigationHost
import app.analytics.tracking.DetailAnalytics as PageViewTracker
import unnamed.QuizCountHighlightSpan
import w8.QuizHubAdapter
import z4.QuizHubClickListener
import z4.QuizHubItemDecoration
import z4.QuizHubItemFactory
import z4.QuizHubItemListener
import z4.QuizHubListBuilder
import z4.QuizHubPresenter
import z4.QuizHubStateCollector

class QuizHubFragment : Fragment(), NavigationHost, NavigationController {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null whenever no view exists.
     */
    var adapter: QuizHubAdapter? = null
    /**
     * Backing field for binding. It is non-null only from a successful onCreateView until
     * onDestroyView.
     */
    var _binding: QuizHubBinding? = null

    /**
     * Created on first access and scoped to this fragment. AppContainerProvider supplies the
     * factory from the app container.
     */
    val viewModel: QuizHubViewModel by viewModels(factoryProducer = AppContainerProvider)

    /**
     * The same relay is given to the presenter and to the page-view tracker, so both send through
     * one channel.
     */
    val viewModelEvents: ViewModelEventSubject<Any> = ViewModelEventSubject()

    /**
     * Built when the fragment is constructed, so the app container singleton must already exist by
     * then.
     */
    val presenter: QuizHubPresenter =
        QuizHubPresenter(viewModelEvents, AppContainer.getInstance().analytics.calrolinV3Client)

    /**
     * lazy keeps the first ContextData that ContextDataProvider returns, so every page view reuses
     * that one instance.
     */
    val contextData: ContextData by lazy(ContextDataProvider)

    /**
     * Sends a page view each time the fragment resumes, and does nothing when the hidden state
     * changes.
     */
    inner class ResumeTrackingObserver(fragment: QuizHubFragment) : FragmentResumeObserver(fragment) {

        override fun onHiddenChanged(hidden: Boolean) {
        }

        override fun onFragmentResume() {
            val quizHubFragment = this@QuizHubFragment
            // The path is "/list/" plus the page id; with the provider's id this gives
            // "/list/matchups".
            PageViewTracker.trackPageView(quizHubFragment.viewModelEvents, quizHubFragment.contextData.contextPageType, quizHubFragment.contextData.contextPageId, "/list/" + quizHubFragment.contextData.contextPageId, null)
        }
    }

    /**
     * Hands every route to the parent fragment. The cast throws if there is no parent fragment or
     * if the parent does not implement NavigationController.
     */
    override fun navigate(route: Route) {
        val navigationController = parentFragment as NavigationController
        navigationController.navigate(route)
    }

    /**
     * Acts only on request code 100 together with result code 101; any other pair is left to the
     * superclass alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 101) {
            // The Reset event is posted before the refresh is started.
            viewModel.events.value = QuizHubViewModel.Event.Reset
            viewModel.refresh()
        }
    }

    /**
     * The resume observer is added once per fragment instance, not per view, so it keeps tracking
     * across view recreation. The presenter is bound here for the same reason.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(ResumeTrackingObserver(this))
        presenter.bind(this, null)
    }

    /**
     * Each required child view is looked up in turn, and missingId is updated before each lookup.
     * The title, message and quiz title views are only checked for presence and are not kept in
     * the binding. The root must be a ConstraintLayout, or the cast fails.
     */
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.quiz_game_hub_fragment, viewGroup, false)
        // Holds the id of the view being looked up, so a missing one can be reported.
        var missingId = R.id.bottom_content
        val bottomContent = ViewBindings.findChildViewById<ConstraintLayout>(inflate, R.id.bottom_content)
        if (bottomContent != null) {
            missingId = R.id.content_container
            val contentContainer = ViewBindings.findChildViewById<ConstraintLayout>(inflate, R.id.content_container)
            if (contentContainer != null) {
                missingId = R.id.empty_artwork
                val emptyArtwork = ViewBindings.findChildViewById<ImageView>(inflate, R.id.empty_artwork)
                if (emptyArtwork != null) {
                    missingId = R.id.game_invite_button
                    val gameInviteButton = ViewBindings.findChildViewById<TextView>(inflate, R.id.game_invite_button)
                    if (gameInviteButton != null) {
                        missingId = R.id.group_content
                        val groupContent = ViewBindings.findChildViewById<Group>(inflate, R.id.group_content)
                        if (groupContent != null) {
                            missingId = R.id.group_empty_content
                            val groupEmptyContent = ViewBindings.findChildViewById<Group>(inflate, R.id.group_empty_content)
                            if (groupEmptyContent != null) {
                                missingId = R.id.header_background
                                val headerBackground = ViewBindings.findChildViewById<ImageView>(inflate, R.id.header_background)
                                if (headerBackground != null) {
                                    missingId = R.id.header_empty_background
                                    val headerEmptyBackground = ViewBindings.findChildViewById<ImageView>(inflate, R.id.header_empty_background)
                                    if (headerEmptyBackground != null) {
                                        missingId = R.id.no_matchup_message
                                        if (ViewBindings.findChildViewById<TextView>(inflate, R.id.no_matchup_message) != null) {
                                            missingId = R.id.no_matchup_title
                                            if (ViewBindings.findChildViewById<TextView>(inflate, R.id.no_matchup_title) != null) {
                                                missingId = R.id.quiz_badge
                                                val quizBadge = ViewBindings.findChildViewById<ImageView>(inflate, R.id.quiz_badge)
                                                if (quizBadge != null) {
                                                    missingId = R.id.quiz_title
                                                    if (ViewBindings.findChildViewById<TextView>(inflate, R.id.quiz_title) != null) {
                                                        missingId = R.id.quizroom_text
                                                        val quizroomText = ViewBindings.findChildViewById<TextView>(inflate, R.id.quizroom_text)
                                                        if (quizroomText != null) {
                                                            missingId = R.id.quizzes_text
                                                            val quizzesText = ViewBindings.findChildViewById<TextView>(inflate, R.id.quizzes_text)
                                                            if (quizzesText != null) {
                                                                missingId = R.id.recyclerView
                                                                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(inflate, R.id.recyclerView)
                                                                if (recyclerView != null) {
                                                                    missingId = R.id.sign_in_button
                                                                    val signInButton = ViewBindings.findChildViewById<Button>(inflate, R.id.sign_in_button)
                                                                    if (signInButton != null) {
                                                                        missingId = R.id.signed_out_container
                                                                        val signedOutContainer = ViewBindings.findChildViewById<ConstraintLayout>(inflate, R.id.signed_out_container)
                                                                        if (signedOutContainer != null) {
                                                                            missingId = R.id.signin_message
                                                                            if (ViewBindings.findChildViewById<TextView>(inflate, R.id.signin_message) != null) {
                                                                                missingId = R.id.signin_title
                                                                                if (ViewBindings.findChildViewById<TextView>(inflate, R.id.signin_title) != null) {
                                                                                    missingId = R.id.user_avatar
                                                                                    val userAvatar = ViewBindings.findChildViewById<ShapeableImageView>(inflate, R.id.user_avatar)
                                                                                    if (userAvatar != null) {
                                                                                        missingId = R.id.user_display_name
                                                                                        val userDisplayName = ViewBindings.findChildViewById<TextView>(inflate, R.id.user_display_name)
                                                                                        if (userDisplayName != null) {
                                                                                            val root = inflate as ConstraintLayout
                                                                                            _binding = QuizHubBinding(root, bottomContent, contentContainer, emptyArtwork, gameInviteButton, groupContent, groupEmptyContent, headerBackground, headerEmptyBackground, quizBadge, quizroomText, quizzesText, recyclerView, signInButton, signedOutContainer, userAvatar, userDisplayName)
                                                                                            return root
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. At that point missingId holds the id of that view.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    /**
     * Returns false, so a back press is never consumed here.
     */
    override fun handleBackPress(): Boolean {
        return false
    }

    /**
     * Both references are dropped before super runs, so nothing holds the destroyed view tree.
     * After this, the binding getter throws.
     */
    override fun onDestroyView() {
        _binding = null
        adapter = null
        super.onDestroyView()
    }

    /**
     * Wires the list, the click handlers and state collection for each new view, then asks the
     * view model to refresh. The collector coroutine runs in the view lifecycle scope, so it is
     * cancelled with the view, not with the fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = binding.recyclerView
        val context = recyclerView.context
        val quizHubListBuilder = QuizHubListBuilder()
        // The item listener is attached to the builder before the adapter is created from it.
        quizHubListBuilder.itemBuilder.setListener(QuizHubItemListener(this), null)
        val quizHubAdapter = QuizHubAdapter(quizHubListBuilder, QuizHubItemFactory())
        recyclerView.adapter = quizHubAdapter
        // The adapter is also kept in the field so it can be reached later and released in
        // onDestroyView.
        adapter = quizHubAdapter
        val linearLayoutManager = LinearLayoutManager(context)
        // The decoration and the vertical LinearLayoutManager are set on the same RecyclerView
        // that holds the adapter.
        recyclerView.addItemDecoration(QuizHubItemDecoration())
        recyclerView.layoutManager = linearLayoutManager
        binding.signInButton.setOnClickListener(com.google.android.material.search.c_2(this, 2))
        binding.gameInviteButton.setOnClickListener(QuizHubClickListener(this))
        val quizHubViewModel = viewModel
        // The collector receives this fragment, the STARTED state and the view model.
        viewLifecycleOwner.lifecycleScope.launch(block = QuizHubStateCollector(this, Lifecycle.State.STARTED, null, quizHubViewModel, this))
        // The refresh runs after the collector has been launched.
        viewModel.refresh()
    }

    /**
     * Returns false without scrolling when the list is already at offset 0. Otherwise it scrolls
     * and returns true; for example, at offset 240 it scrolls and returns true. Callers can use
     * the result to tell whether the request was used.
     */
    override fun scrollToTopIfNeeded(): Boolean {
        val recyclerView = binding.recyclerView
        if (recyclerView.computeVerticalScrollOffset() == 0) {
            return false
        }
        ScrollUtils.scrollToTop(recyclerView)
        return true
    }

    /**
     * Builds "label, two spaces, count" and styles only the count part. For example, label
     * "Quizzes" (7 characters) with count 12 gives "Quizzes  12": the count starts at index 9, and
     * both spans cover 9 to 11. A negative count includes its minus sign in the styled part.
     * Requires an attached context, because requireContext throws otherwise.
     */
    fun buildQuizCountText(@StringRes stringRes: Int, count: Int): Spannable {
        val context = requireContext()
        val resources = context.resources
        val label = getString(stringRes)
        val text = label + "  " + count
        // The count starts right after the label and the two spaces, whatever the label contains.
        val index = label.length + 2
        val newSpannable = Spannable.Factory.getInstance().newSpannable(text)
        // getDimension returns pixels, so the corner radius is passed to the span already scaled
        // for the screen.
        val radius = resources.getDimension(R.dimen.size_border_radius_4)
        val backgroundColor = resources.getColor(R.color.quiz_num_color, context.theme)
        val textColor = resources.getColor(R.color.color_black, context.theme)
        // The span runs to the end of the text, so the whole count is highlighted.
        newSpannable.setSpan(QuizCountHighlightSpan(backgroundColor, textColor, radius), index, newSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The bold font span is added only when the font resource loads. The highlight span is
        // always applied.
        val font = ResourcesCompat.getFont(context, R.font.proximanova_bold)
        if (font != null) {
            newSpannable.setSpan(CustomTypefaceSpan(font), index, newSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return newSpannable
    }

    /**
     * Always returns false, so this screen never requests fullscreen.
     */
    override fun isFullscreen(): Boolean {
        return false
    }

    /**
     * Non-null view of _binding that throws IllegalArgumentException outside the onCreateView to
     * onDestroyView window. Code that can run after the view is gone must check _binding instead.
     */
    val binding: QuizHubBinding
        get() {
            val quizHubBinding = _binding
            if (quizHubBinding == null) {
                throw IllegalArgumentException((QuizHubBinding::class.java.simpleName + " is only available after OnCreateView and before OnDestroyView").toString())
            }
            return quizHubBinding
        }
}
