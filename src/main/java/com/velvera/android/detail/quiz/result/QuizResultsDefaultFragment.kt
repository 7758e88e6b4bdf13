/*
 * Shows a quiz result screen built from the fragment's arguments and wires its retry buttons once
 * the view model publishes a result. onCreateView inflates the binding, onDestroyView clears it,
 * and bindingRequired throws outside that window. onViewCreated first sets the static content and
 * gives the retry, retake and async buttons an initial visibility by quiz type. Each emission of
 * viewModel.result then calls setClickListeners, which can change those visibilities again under
 * the MODERN_VH flag. Most optional views are hidden when their argument is missing or empty.
 */
package com.velvera.android.detail.quiz.result

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import databinding.FragmentDetailQuizResultsDefaultBinding
import featureflags.ResultFeatureFlag
import com.bumptech.glide.load.resource.bitmap.CenterCrop as j_2
import i1.t_2
import com.bumptech.glide.RequestManager as GlideRequests
import imageloading.applyTransformations
import quiz.QuizType
import quizresults.QuizResultsArgs
import quizresults.QuizResultsViewModel

internal class QuizResultsDefaultFragment : Fragment() {
    private val viewModel: QuizResultsViewModel by viewModels()
    /**
     * Lazy, so requireArguments runs only on first use inside onViewCreated; a fragment created
     * without arguments throws there.
     */
    private val args by lazy { QuizResultsArgs(requireArguments()) }

    var binding: FragmentDetailQuizResultsDefaultBinding? = null
    /**
     * Throws IllegalArgumentException instead of returning null when used outside the view
     * lifecycle.
     */
    private val bindingRequired get() = binding ?: throw IllegalArgumentException("${FragmentDetailQuizResultsDefaultBinding::class.java.simpleName} is only available after OnCreateView and before OnDestroyView")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = FragmentDetailQuizResultsDefaultBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed lets the old view hierarchy be released
        // while the fragment instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindingRequired.run {
            quizTitle.text = args.title
            // Throws IllegalArgumentException when the arguments carry no quiz type.
            val quizType = requireNotNull(args.quizType)
            // Only WEIGHTED results count as a retrial page.
            val retrialPage = when (quizType) {
                QuizType.WEIGHTED -> true
                else -> false
            }
            // WEIGHTED and any unlisted type count as not retryable here.
            val isRetryable = when (quizType) {
                QuizType.PERSONALITY,
                QuizType.INSTANT,
                QuizType.CHECKLIST -> true
                else -> false
            }

            // A retrial page shows retryLast and hides retakeButton, and every other type gets the
            // reverse; setClickListeners may override this later.
            retryLast.visibility = if (retrialPage) {
                View.VISIBLE
            } else {
                View.GONE
            }

            retakeButton.visibility = if (retrialPage) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // The async button is shown only when ASYNC_BUTTON is off and the type is retryable,
            // so a PERSONALITY result with the flag on hides it.
            asyncButton.visibility = if (!ResultFeatureFlag.ASYNC_BUTTON.isEnabled() && isRetryable) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The description argument fills the resultTitle view; a null description skips this
            // block and leaves that view's visibility as the layout set it.
            args.description?.run {
                if (isEmpty()) {
                    resultTitle.visibility = View.GONE
                } else {
                    resultTitle.visibility = View.VISIBLE
                    resultTitle.text = this
                }
            }

            val imageUrl = args.imageUrl
            if (!imageUrl.isNullOrEmpty()) {
                image.visibility = View.VISIBLE
                // context?.run skips image loading when the fragment is not attached, which leaves
                // the view visible with no image.
                context?.run {
                    // Converts 12dp to pixels for the current screen, for example 24px at density
                    // 2.0, and uses the result for both corner radii.
                    val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
                    // The check is on the raw URL string, so only a URL ending exactly in
                    // lowercase .gif loads as an animation; any other URL takes the static path.
                    if (imageUrl.endsWith(".gif")) {
                        (Glide.with(requireContext()) as GlideRequests).asGif().load(imageUrl)
                            .applyTransformations(j_2(), t_2(cornerRadius, cornerRadius)).into(image)
                    } else {
                        (Glide.with(requireContext()) as GlideRequests).load(imageUrl)
                            .applyTransformations(j_2(), t_2(cornerRadius, cornerRadius)).into(image)
                    }
                }
            } else {
                image.visibility = View.GONE
            }

            val attributionText = args.attribution
            if (!attributionText.isNullOrEmpty()) {
                attribution.visibility = View.VISIBLE
                attribution.text = attributionText
            } else {
                attribution.visibility = View.GONE
            }

            // The resultTitle argument fills the description view.
            val resultTitleText = args.resultTitle
            if (!resultTitleText.isNullOrEmpty()) {
                description.visibility = View.VISIBLE
                description.text = resultTitleText
                // Lets the text view scroll its own content when the text is taller than the view.
                description.movementMethod = ScrollingMovementMethod()
            } else {
                description.visibility = View.GONE
            }

            // Observed with the view lifecycle owner, so callbacks stop at onDestroyView and
            // bindingRequired inside them stays valid; each new result registers the listeners
            // again.
            viewModel.result.observe(viewLifecycleOwner) { resultsModel ->
                bindingRequired.setClickListeners(resultsModel)
            }
        }
    }

    private fun FragmentDetailQuizResultsDefaultBinding.setClickListeners(
        resultsModel: QuizResultDataModel
    ) {
        // Any type not listed below reaches the else branch, which hides all three buttons.
        when (args.quizType) {
            QuizType.PERSONALITY,
            QuizType.CHECKLIST -> {
                // With MODERN_VH, retryLast is forced visible even for types that hid it in
                // onViewCreated, and retakeButton takes the previous answer id; without the flag,
                // retryLast takes the id and the bottom spacer is removed.
                if (ResultFeatureFlag.MODERN_VH.isEnabled()) {
                    retryLast.visibility = View.VISIBLE
                    retakeButton.registerClickListener(resultsModel.prevAnswerId)
                    asyncButton.registerClickListener()
                } else {
                    retryLast.registerClickListener(resultsModel.prevAnswerId)
                    asyncButton.registerClickListener()
                    bottomSpacer.visibility = View.GONE
                }
            }
            // Same handling as PERSONALITY and CHECKLIST.
            QuizType.INSTANT -> {
                if (ResultFeatureFlag.MODERN_VH.isEnabled()) {
                    retryLast.visibility = View.VISIBLE
                    retakeButton.registerClickListener(resultsModel.prevAnswerId)
                    asyncButton.registerClickListener()
                } else {
                    retryLast.registerClickListener(resultsModel.prevAnswerId)
                    asyncButton.registerClickListener()
                    bottomSpacer.visibility = View.GONE
                }
            }
            // WEIGHTED registers no async button listener, and onViewCreated already hid that
            // button for this type because it is not retryable.
            QuizType.WEIGHTED -> if (ResultFeatureFlag.MODERN_VH.isEnabled()) {
                retryLast.visibility = View.VISIBLE
                retakeButton.registerClickListener(resultsModel.prevAnswerId)
            } else {
                retryLast.registerClickListener(resultsModel.prevAnswerId)
            }
            else -> {
                retryLast.visibility = View.GONE
                retakeButton.visibility = View.GONE
                asyncButton.visibility = View.GONE
            }
        }
    }
}
