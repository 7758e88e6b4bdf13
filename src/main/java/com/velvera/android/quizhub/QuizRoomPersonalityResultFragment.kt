/*
 * Shows a personality-quiz room result that sets the user's outcome beside the opponent's on two
 * cards, reading everything from the fragment arguments. It gives the base fragment the views and
 * analytics values it asks for through its abstract getters. In onViewCreated it fills both cards
 * and starts the view model with the room id. The binding exists only between onCreateView and
 * onDestroyView, so every getter that reads views works only in that window.
 */
package com.velvera.android.quizhub

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvera.android.R
import com.velvera.android.databinding.QuizRoomPersonalityResultFragmentBinding
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.commonutils.SyntheticStyleSpan as CustomTypefaceSpan
import com.velvera.commonutils.StringUtils
import spans.setSpan

@StabilityInferred(parameters = 0)
class QuizRoomPersonalityResultFragment : QuizRoomResultBaseFragment() {

    private var _binding: QuizRoomPersonalityResultFragmentBinding? = null
    /**
     * The arguments wrapper is built on first access, so requireArguments runs only then and
     * throws if the fragment was created without arguments.
     */
    private val argumentsLazy by lazy { QuizRoomPersonalityResultArguments(requireArguments()) }
    /**
     * Returns the same lazily built instance each time, so the arguments are parsed once per
     * fragment.
     */
    private val argumentsModel get() = argumentsLazy

    // region Analytics
    override fun getPostUrl(): String =
        "/post/${argumentsModel.buzzSlug}?room_id=${argumentsModel.roomId}"

    override fun getScrollView(): ScrollView =
        binding.scrollView

    /**
     * The base class reads this through a lazy property, so the buzz id is captured on first use
     * and reused for the fragment's lifetime.
     */
    override fun getContextData() =
        ContextData(
            ContextPageType.quiz_result,
            "${argumentsModel.buzzId}"
        )
    // endregion

    // region View binding
    val binding: QuizRoomPersonalityResultFragmentBinding
        get() = _binding ?: throw IllegalArgumentException(
            "${QuizRoomPersonalityResultFragmentBinding::class.java.simpleName} " +
                "is only available after OnCreateView and before OnDestroyView"
        )

    override fun getBottomSheet(): ConstraintLayout =
        binding.bottomsheet

    override fun getBottomSheetContainer(): CoordinatorLayout =
        binding.bottomsheetContainer

    override fun getNotificationNumber(): TextView =
        binding.bottomsheetNotificationNumber

    override fun getRecyclerView(): RecyclerView =
        binding.bottomsheetRecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is cloned with the quiz results theme so the layout's theme attributes
        // resolve against it, matching the wrapping done in the base onAttach.
        val themeWrapper = ContextThemeWrapper(context, R.style.Theme_BuzzFeed_QuizRoomResults)
        return inflater.cloneInContext(themeWrapper).inflate(R.layout.quiz_room_personality_result_fragment, container, false).also {
            // The binding is stored before the view is returned, so the base onViewCreated can
            // reach the recycler view through the getters.
            _binding = QuizRoomPersonalityResultFragmentBinding.bind(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the views can be released; any later binding access throws.
        _binding = null
    }
    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Super runs first, so the base can start collecting results and set up the list, adapter
        // and impression tracker before the cards are filled.
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        val quizTitleText = argumentsModel.quizTitle
        // Both results are required: a missing one throws before any view is filled.
        val userResult = argumentsModel.userResult ?: throw IllegalArgumentException("userResult was null")
        val opponentResult = argumentsModel.opponentResult ?: throw IllegalArgumentException("opponentResult was null")

        // The result title is inserted into the format string, and the bold span below is then
        // applied to that same title text within it.
        val youGotTitle = context.resources.getString(R.string.you_got_title, userResult.title)
        val youGotTitleFormatted = SpannableString(youGotTitle)

        val opponentGotTitle = context.resources.getString(R.string.user_got_title, opponentResult.displayName, opponentResult.title)
        val opponentGotTitleFormatted = SpannableString(opponentGotTitle)

        // The font lookup may return null, in which case both titles stay in the default typeface.
        val font = ResourcesCompat.getFont(context, R.font.proximanova_bold)

        if (font != null) {
            youGotTitleFormatted.setSpan(userResult.title, CustomTypefaceSpan(font))
            opponentGotTitleFormatted.setSpan(opponentResult.title, CustomTypefaceSpan(font))
        }

        binding.apply {
            quizTitle.text = quizTitleText

            firstCardAvatarTitle.text = youGotTitleFormatted
            firstCardDescription.text = userResult.description
            secondCardAvatarTitle.text = opponentGotTitleFormatted
            secondCardDescription.text = opponentResult.description

            // One Glide request manager, tied to the context, serves all four image loads.
            val reqManager = Glide.with(context)

            reqManager.load(userResult.avatarUrl)
                .into(firstCardAvatar)

            // Avatars always load, but the image is optional: a null or empty URL sets the view to
            // GONE, which also removes its space from the card.
            if (StringUtils.isNotNullOrEmpty(userResult.imageUrl)) {
                reqManager.load(userResult.imageUrl)
                    .into(firstCardImage)
            } else {
                firstCardImage.visibility = View.GONE
            }

            reqManager.load(opponentResult.avatarUrl)
                .into(secondCardAvatar)

            if (StringUtils.isNotNullOrEmpty(opponentResult.imageUrl)) {
                reqManager.load(opponentResult.imageUrl)
                    .into(secondCardImage)
            } else {
                secondCardImage.visibility = View.GONE
            }
        }

        // The room id is checked only after the cards are filled; if it is missing this throws and
        // the view model is never initialised.
        val roomIdArgs = argumentsModel.roomId ?: throw IllegalArgumentException("require roomId")
        viewModel.init(roomIdArgs)
    }
}
