/*
 * Shows the outcome of a two-player trivia quiz room, with the higher scorer as winner and the
 * other as loser, each with a title, an optional description, a score and an avatar. onCreateView
 * inflates a themed layout and assembles the view binding by hand. onViewCreated fills the binding
 * from the lazily parsed arguments and then passes the room id to the view model, and
 * onDestroyView drops the binding. The base class obtains the scroll view, bottom sheet,
 * notification counter and list through the overridden getters, which only work while the binding
 * exists.
 */
package com.velvera.android.quizhub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.velvera.android.R
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.commonutils.StringUtils
import com.google.android.material.imageview.ShapeableImageView
import databinding.QuizRoomTriviaResultFragmentBinding
import logging.Logger

@StabilityInferred(parameters = 0)
class QuizRoomTriviaResultFragment : QuizRoomResultBaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Read it through getBinding so that any
     * use outside that window fails with a clear message.
     */
    private var binding: QuizRoomTriviaResultFragmentBinding? = null
    /**
     * Parsed on first use rather than at construction, because requireArguments throws if no
     * arguments are attached yet.
     */
    private val args by lazy { QuizRoomTriviaResultArguments(requireArguments()) }

    /**
     * Builds the post path from the slug and the room id. For example, slug abc and room 42 give
     * /post/abc?room_id=42, and a null value is rendered as the text null.
     */
    override fun getPostUrl(): String {
        return "/post/${args.buzzSlug}?room_id=${args.roomId}"
    }

    /**
     * Scroll view handed to the base class; it follows the same lifetime rule as getBinding.
     */
    override fun getScrollView(): ScrollView {
        return getBinding().scrollView
    }

    /**
     * Tags analytics as the quiz result page, keyed by the post id as a string, which is the text
     * null when no id was passed.
     */
    override fun getContextData(): ContextData {
        return ContextData(
            ContextPageType.quiz_result,
            args.buzzId.toString()
        )
    }

    /**
     * Every view getter below goes through this, so calling any of them after onDestroyView throws
     * IllegalArgumentException instead of touching a released view.
     */
    fun getBinding(): QuizRoomTriviaResultFragmentBinding = binding
        ?: throw IllegalArgumentException("${QuizRoomTriviaResultFragmentBinding::class.java.simpleName} is only available after OnCreateView and before OnDestroyView")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Cloning the inflater with the results theme makes every view in this layout resolve its
        // attributes against that style rather than the host's theme.
        val localInflater = inflater.cloneInContext(ContextThemeWrapper(context, R.style.Theme_BuzzFeed_QuizRoomResults))
        val view = localInflater.inflate(R.layout.quiz_room_trivia_result_fragment, container, false)
        // Each lookup below throws NullPointerException naming the missing id, so a layout lacking
        // any expected view fails at inflation. This lookup and a few others are only checked for
        // presence and are not kept in the binding.
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.badge_title_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.badge_title_container))
        val bottomsheet = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.bottomsheet)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottomsheet))
        val bottomsheetContainer = ViewBindings.findChildViewById<CoordinatorLayout>(view, R.id.bottomsheet_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottomsheet_container))
        ViewBindings.findChildViewById<TextView>(view, R.id.bottomsheet_header)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottomsheet_header))
        val bottomsheetNotificationNumber = ViewBindings.findChildViewById<TextView>(view, R.id.bottomsheet_notification_number)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottomsheet_notification_number))
        val bottomsheetRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.bottomsheet_recyclerView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottomsheet_recyclerView))
        val crown = ViewBindings.findChildViewById<ImageView>(view, R.id.crown)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.crown))
        val headerAvatar = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.header_avatar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.header_avatar))
        val headerDisplayName = ViewBindings.findChildViewById<TextView>(view, R.id.header_display_name)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.header_display_name))
        val loserAvatar = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.loser_avatar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loser_avatar))
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.loser_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loser_container))
        val loserDescription = ViewBindings.findChildViewById<TextView>(view, R.id.loser_description)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loser_description))
        val loserDetailsGroup = ViewBindings.findChildViewById<Group>(view, R.id.loser_details_group)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loser_details_group))
        val loserDisplayName = ViewBindings.findChildViewById<TextView>(view, R.id.loser_display_name)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loser_display_name))
        val loserDivider = ViewBindings.findChildViewById<ImageView>(view, R.id.loser_divider)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loser_divider))
        val loserExpandButton = ViewBindings.findChildViewById<ImageView>(view, R.id.loser_expand_button)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loser_expand_button))
        val loserScore = ViewBindings.findChildViewById<TextView>(view, R.id.loser_score)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loser_score))
        val loserTitle = ViewBindings.findChildViewById<TextView>(view, R.id.loser_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loser_title))
        val notch = ViewBindings.findChildViewById<ImageView>(view, R.id.notch)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.notch))
        val quizBadge = ViewBindings.findChildViewById<ImageView>(view, R.id.quiz_badge)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.quiz_badge))
        val quizTitle = ViewBindings.findChildViewById<TextView>(view, R.id.quiz_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.quiz_title))
        val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.scroll_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.scroll_view))
        val winnerAvatar = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.winner_avatar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.winner_avatar))
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.winner_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.winner_container))
        val winnerDescription = ViewBindings.findChildViewById<TextView>(view, R.id.winner_description)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.winner_description))
        val winnerDetailsGroup = ViewBindings.findChildViewById<Group>(view, R.id.winner_details_group)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.winner_details_group))
        val winnerDisplayName = ViewBindings.findChildViewById<TextView>(view, R.id.winner_display_name)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.winner_display_name))
        val winnerDivider = ViewBindings.findChildViewById<ImageView>(view, R.id.winner_divider)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.winner_divider))
        val winnerExpandButton = ViewBindings.findChildViewById<ImageView>(view, R.id.winner_expand_button)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.winner_expand_button))
        val winnerScore = ViewBindings.findChildViewById<TextView>(view, R.id.winner_score)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.winner_score))
        val winnerTitle = ViewBindings.findChildViewById<TextView>(view, R.id.winner_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.winner_title))
        // The root must itself be a ConstraintLayout, or the cast throws ClassCastException. The
        // arguments are positional, so reordering them would put views into the wrong binding
        // fields.
        binding = QuizRoomTriviaResultFragmentBinding(
            view as ConstraintLayout,
            bottomsheet,
            bottomsheetContainer,
            bottomsheetNotificationNumber,
            bottomsheetRecyclerView,
            crown,
            headerAvatar,
            headerDisplayName,
            loserAvatar,
            loserDescription,
            loserDetailsGroup,
            loserDisplayName,
            loserDivider,
            loserExpandButton,
            loserScore,
            loserTitle,
            notch,
            quizBadge,
            quizTitle,
            scrollView,
            winnerAvatar,
            winnerDescription,
            winnerDetailsGroup,
            winnerDisplayName,
            winnerDivider,
            winnerExpandButton,
            winnerScore,
            winnerTitle,
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class's onViewCreated runs first, before this fragment fills its own views.
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        // When either result is missing, the error is only logged and the views keep their layout
        // defaults. Execution still continues to the room id step below.
        val opponentResult = args.opponentResult
        if (opponentResult == null) {
            Logger.error("opponentResult is required")
        } else {
            val userResult = args.userResult
            if (userResult == null) {
                Logger.error("userResult is required")
            } else {
                // The opponent is shown as the winner on a tie.
                val (winnerResult, loserResult) = if (userResult.scorePercentage > opponentResult.scorePercentage) {
                    // Only a strictly greater user score wins. For example, user 90 against
                    // opponent 70 makes the user the winner, while 80 against 80 takes the else
                    // branch.
                    userResult to opponentResult
                } else {
                    opponentResult to userResult
                }

                val binding = getBinding()

                binding.quizTitle.text = args.quizTitle

                // The header highlights the winner, so it takes the winner's name here and the
                // winner's avatar in the first Glide load below.
                binding.headerDisplayName.text = winnerResult.displayName

                binding.winnerDisplayName.text = winnerResult.displayName
                binding.winnerTitle.text = winnerResult.title
                // A description that StringUtils.hasText rejects collapses its view with GONE
                // instead of leaving empty space. The loser's description follows the same rule.
                if (StringUtils.hasText(winnerResult.description)) {
                    binding.winnerDescription.text = winnerResult.description
                } else {
                    binding.winnerDescription.visibility = View.GONE
                }
                // Scores are shown as whole percentages, so 75 becomes 75%.
                binding.winnerScore.text = "${winnerResult.scorePercentage}%"

                binding.loserDisplayName.text = loserResult.displayName
                binding.loserTitle.text = loserResult.title
                if (StringUtils.hasText(loserResult.description)) {
                    binding.loserDescription.text = loserResult.description
                } else {
                    binding.loserDescription.visibility = View.GONE
                }
                binding.loserScore.text = "${loserResult.scorePercentage}%"

                // Shows or hides one result's details and collapses the other one.
                val toggleDetails = { shownGroup: Group, otherGroup: Group ->
                    otherGroup.visibility = View.GONE
                    shownGroup.visibility =
                        if (shownGroup.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
                // The other group is hidden first and then the tapped one flips, so at most one
                // result's details are open at a time. Tapping the winner while the loser is open
                // closes the loser and opens the winner, and tapping the winner again closes it.
                binding.winnerExpandButton.setOnClickListener {
                    toggleDetails(binding.winnerDetailsGroup, binding.loserDetailsGroup)
                }
                binding.loserExpandButton.setOnClickListener {
                    toggleDetails(binding.loserDetailsGroup, binding.winnerDetailsGroup)
                }
                // The header and winner avatars load the same winner URL as two separate requests
                // into different views.
                Glide.with(context).load(winnerResult.avatarUrl).into(getBinding().headerAvatar)
                Glide.with(context).load(winnerResult.avatarUrl).into(getBinding().winnerAvatar)
                Glide.with(context).load(loserResult.avatarUrl).into(getBinding().loserAvatar)
            }
        }

        // Runs even when the results were missing. A null room id throws IllegalArgumentException
        // after the views are already filled, so the base class's viewModel receives the id only
        // when it is present.
        val roomId = args.roomId ?: throw IllegalArgumentException("require roomId")
        viewModel.setRoomId(roomId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the view hierarchy be collected while the fragment instance
        // lives on. Afterwards, getBinding and the getters below throw.
        binding = null
    }

    /**
     * This getter and the ones after it give the base class its bottom-sheet views, so it may call
     * them only between onCreateView and onDestroyView.
     */
    override fun getBottomSheet(): ConstraintLayout {
        return getBinding().bottomsheet
    }

    override fun getBottomSheetContainer(): CoordinatorLayout {
        return getBinding().bottomsheetContainer
    }

    override fun getNotificationNumber(): TextView {
        return getBinding().bottomsheetNotificationNumber
    }

    override fun getRecyclerView(): RecyclerView {
        return getBinding().bottomsheetRecyclerView
    }
}
