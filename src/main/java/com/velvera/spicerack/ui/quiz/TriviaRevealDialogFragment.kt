/*
 * Shows a dialog telling the player whether a trivia answer was right or wrong, along with the
 * answer's header, description, image and credit. newInstance packs the answer and the correctness
 * flag into the arguments. onViewCreated reads them back, colours the verdict and the window, and
 * fills only the fields that have values. The container drops in after 200 ms. The next button
 * swings it out and dismisses 350 ms later, while tapping the window dismisses at once. Runnables
 * still pending are removed in onDestroyView, and each dismissal is passed on to the host activity
 * when it listens for one.
 */
package com.velvera.spicerack.ui.quiz

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.velvera.spicerack.R
import com.velvera.spicerack.data.model.quiz.QuizQuestionAnswer
import com.velvera.spicerack.ui.utils.SpicyGlideUtils
import com.velvera.toolkit.util.ShareUtils

class TriviaRevealDialogFragment : DialogFragment() {

    // The dialog layout's views, looked up on the fragment's view.
    private val dialogWindow: View get() = requireView().findViewById(R.id.dialogWindow)
    /**
     * Each getter runs findViewById on every access, so none may be read before onCreateView or
     * after the view is destroyed, because requireView throws then.
     */
    private val dialogContainer: View get() = requireView().findViewById(R.id.dialogContainer)
    private val revealContainer: View get() = requireView().findViewById(R.id.revealContainer)
    private val revealCorrectTextView: TextView get() = requireView().findViewById(R.id.revealCorrectTextView)
    private val revealHeaderTextView: TextView get() = requireView().findViewById(R.id.revealHeaderTextView)
    private val revealDescriptionTextView: TextView get() = requireView().findViewById(R.id.revealDescriptionTextView)
    private val revealImageView: ImageView get() = requireView().findViewById(R.id.revealImageView)
    private val revealImageCreditTextView: TextView get() = requireView().findViewById(R.id.revealImageCreditTextView)
    private val revealNextButton: View get() = requireView().findViewById(R.id.revealNextButton)

    /**
     * Posted from onViewCreated after ENTER_DELAY_MS; it does nothing if the fragment has lost its
     * context by then.
     */
    private var enterAnimation: Runnable = Runnable {
        context?.let {
            val animation = AnimationUtils.loadAnimation(it, R.anim.reveal_drop_down)
            dialogContainer.visibility = View.VISIBLE
            dialogContainer.startAnimation(animation)
        }
    }

    /**
     * Dismissal is postponed by EXIT_DELAY_MS so the swing-out animation can play before the
     * dialog closes.
     */
    private var exitAnimation: Runnable = Runnable {
        context?.let {
            val animation = AnimationUtils.loadAnimation(it, R.anim.reveal_swing_out)
            dialogContainer.visibility = View.GONE
            dialogContainer.startAnimation(animation)
            view?.postDelayed(dismissRunnable, EXIT_DELAY_MS)
        }
    }

    /**
     * Held as a field so onDestroyView can remove this same instance from the view's queue.
     */
    private var dismissRunnable: Runnable = Runnable { dismiss() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_trivia_fragment_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.run {
            // The cast is to a non-null type, so a fragment built without newInstance throws here.
            val reveal = getSerializable(TRIVIA_REVEAL) as QuizQuestionAnswer
            // getBoolean returns false when the key is absent, so a missing flag shows the
            // wrong-answer verdict.
            val isCorrect = getBoolean(TRIVIA_IS_CORRECT)

            if (isCorrect) {
                revealCorrectTextView.text = getString(R.string.trivia_correct)
                revealCorrectTextView.setTextColor(ContextCompat.getColor(view.context, R.color.buzzfeed_green))
            } else {
                revealCorrectTextView.text = getString(R.string.trivia_wrong)
                revealCorrectTextView.setTextColor(ContextCompat.getColor(view.context, R.color.buzzfeed_red))
            }
            // Each setter touches its view only when the value is present; otherwise the view
            // keeps its inflated visibility.
            reveal.run {
                setHeader(header)
                setDescription(description)
                setImage(imageUrl, imageWidth, imageHeight)
                setAttribution(attribution)
                setHeader(header)
                setDescription(description)
                setImage(imageUrl, imageWidth, imageHeight)
                setAttribution(attribution)
            }
            // Same flag as the verdict: green_085 for correct, red_085 otherwise.
            val colorRes = if (isCorrect) R.color.green_085 else R.color.red_085
            dialogWindow.setBackgroundColor(ContextCompat.getColor(view.context, colorRes))
        }

        // Posting lets onDestroyView cancel the exit sequence if the view goes away first.
        revealNextButton.setOnClickListener { view.post(exitAnimation) }
        // Skips the exit animation and closes immediately.
        dialogWindow.setOnClickListener { dismiss() }
        view.postDelayed(enterAnimation, ENTER_DELAY_MS)
        revealContainer.setOnTouchListener(
            SwipeOnTouchListener(
                dialogContainer,
                ::dismiss
            )
        )
    }

    private fun setHeader(header: String?) {
        if (!header.isNullOrBlank()) {
            revealHeaderTextView.text = ShareUtils.formatText(context, header)
            revealHeaderTextView.visibility = View.VISIBLE
        }
    }

    private fun setDescription(description: String?) {
        if (!description.isNullOrBlank()) {
            revealDescriptionTextView.text = ShareUtils.formatText(context, description)
            revealDescriptionTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Needs a non-blank URL and both sizes positive; for example, width 0 with height 300 leaves
     * the image view untouched.
     */
    private fun setImage(imageUrl: String?, imageWidth: Int, imageHeight: Int) {
        if (!imageUrl.isNullOrBlank() && imageWidth > 0 && imageHeight > 0) {
            SpicyGlideUtils.loadWithoutCrossfade(context, imageUrl, revealImageView, imageWidth, imageHeight)
            revealImageView.visibility = View.VISIBLE
        }
    }

    private fun setAttribution(attribution: String?) {
        if (!attribution.isNullOrBlank()) {
            revealImageCreditTextView.text = ShareUtils.formatText(context, attribution)
            revealImageCreditTextView.visibility = View.VISIBLE
        }
    }

    companion object {
        const val TAG = "TriviaRevealDialogFragment"

        /**
         * Argument keys shared by newInstance (write) and onViewCreated (read).
         */
        private const val TRIVIA_REVEAL = "trivia_reveal"
        private const val TRIVIA_IS_CORRECT = "trivia_is_correct"

        private const val ENTER_DELAY_MS = 200L
        private const val EXIT_DELAY_MS = 350L

        /**
         * Use this factory so that onViewCreated finds both arguments it expects.
         */
        fun newInstance(reveal: QuizQuestionAnswer, isCorrect: Boolean): TriviaRevealDialogFragment {
            return TriviaRevealDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TRIVIA_REVEAL, reveal)
                    putBoolean(TRIVIA_IS_CORRECT, isCorrect)
                }
            }
        }
    }

    /**
     * Callbacks are removed while the view still exists, so a pending animation or dismiss cannot
     * fire after the view is gone.
     */
    override fun onDestroyView() {
        view?.run {
            removeCallbacks(enterAnimation)
            removeCallbacks(exitAnimation)
            removeCallbacks(dismissRunnable)
        }
        super.onDestroyView()
    }

    /**
     * The activity is notified only if it implements DialogInterface.OnDismissListener; otherwise
     * nothing more happens.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = activity
        (activity as? DialogInterface.OnDismissListener)?.onDismiss(dialog)
    }
}
