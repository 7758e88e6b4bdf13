/*
 * Shows a trivia answer reveal as a dialog. It reads a RevealCellModel from its arguments under
 * "trivia_reveal", fills in the correctness label, header, description, image and credit, and
 * tints the window green or red. A delayed runnable animates the window to full opacity and scale.
 * The model survives recreation by being copied between the arguments and the saved state, and
 * every dismissal is reported to a parent fragment that implements DismissListener.
 */
package com.velvera.android.detail.quiz

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.velvera.android.detail.cells.quiz.RevealCellModel
import com.velvera.android.detail.page.R

import app.ui3.setDebouncedClickListener as setOnClickHandler

import com.bumptech.glide.RequestManager as AppRequestManager

import com.velvera.spicerack.ui.quiz.SwipeOnTouchListener as ScrollViewTouchListener

class TriviaRevealDialogFragment : DialogFragment() {

    /**
     * Set from the model in onViewCreated and used to choose both the label and the tint; it stays
     * false when no model is found.
     */
    private var isCorrect: Boolean = false

    private lateinit var dialogWindow: ConstraintLayout
    private lateinit var revealScrollView: ScrollView
    private lateinit var revealContainer: ConstraintLayout
    private lateinit var revealCorrectTextView: TextView
    private lateinit var revealHeaderTextView: TextView
    private lateinit var revealImageView: ImageView
    private lateinit var revealDescriptionTextView: TextView
    private lateinit var revealImageCreditTextView: TextView
    private lateinit var revealNextButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialogTheme)
        // Puts the model back into the arguments, because onViewCreated reads it only from there;
        // if arguments is null, the saved model is dropped.
        savedInstanceState?.also { saved ->
            arguments?.putParcelable(
                "trivia_reveal",
                saved.getParcelable<RevealCellModel>("trivia_reveal"),
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.view_trivia_fragment_dialog, container)

    /**
     * Posted from onViewCreated and from the window tap. The next button becomes visible only once
     * the animation ends.
     */
    private val revealRunnable = Runnable {
        dialogWindow.animate().apply {
            alpha(1f)
            scaleX(1f)
            scaleY(1f)
            withEndAction {
                revealNextButton.visibility = View.VISIBLE
            }
            start()
        }
    }

    /**
     * Scrolls down by one viewport height, but only while content remains below;
     * canScrollVertically(1) tests the downward direction.
     */
    private val scrollRunnable = Runnable {
        revealScrollView.run {
            if (canScrollVertically(1)) {
                scrollBy(0, height)
            }
        }
    }

    private val dismissRunnable = Runnable { this.dismiss() }

    /**
     * Cancels pending runnables so that none of them touches the lateinit views after the view is
     * gone.
     */
    override fun onDestroyView() {
        view?.run {
            removeCallbacks(revealRunnable)
            removeCallbacks(scrollRunnable)
            removeCallbacks(dismissRunnable)
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal path. Only a parent fragment that implements DismissListener is
        // told; an activity is not.
        super.onDismiss(dialog)
        (parentFragment as? DismissListener)?.onRevealDismissed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Mirrors onCreate: the model is copied from the arguments into outState under the same
        // key.
        arguments?.also { args ->
            outState.putParcelable("trivia_reveal", args.getParcelable<RevealCellModel>("trivia_reveal"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogWindow = view.findViewById(R.id.dialogWindow)
        revealScrollView = view.findViewById(R.id.revealScrollView)
        revealContainer = view.findViewById(R.id.revealContainer)
        revealCorrectTextView = view.findViewById(R.id.revealCorrectTextView)
        revealHeaderTextView = view.findViewById(R.id.revealHeaderTextView)
        revealImageView = view.findViewById(R.id.revealImageView)
        revealDescriptionTextView = view.findViewById(R.id.revealDescriptionTextView)
        revealImageCreditTextView = view.findViewById(R.id.revealImageCreditTextView)
        revealNextButton = view.findViewById(R.id.revealNextButton)

        // Everything below, including the click handlers and the delayed reveal, runs only when
        // arguments exist; the content is filled in only when the model is present as well.
        arguments?.also { bundle ->
            bundle.getParcelable<RevealCellModel>("trivia_reveal")?.also { reveal ->

                isCorrect = reveal.isCorrect

                if (isCorrect) {
                    revealCorrectTextView.text = getString(R.string.trivia_correct)
                    revealCorrectTextView.setTextColor(ContextCompat.getColor(view.context, R.color.green))
                } else {
                    revealCorrectTextView.text = getString(R.string.trivia_wrong)
                    revealCorrectTextView.setTextColor(ContextCompat.getColor(view.context, R.color.red))
                }

                // The header, description, image and credit each become visible only when their
                // value is non-blank; otherwise they keep the layout's visibility.
                reveal.header?.takeUnless { it.isNullOrBlank() }?.also {
                    revealHeaderTextView.text = it
                    revealHeaderTextView.visibility = View.VISIBLE
                }
                reveal.description?.takeUnless { it.isNullOrBlank() }?.also { description ->
                    val spanUrl = description.getSpans(0, description.length, URLSpan::class.java).let {
                        if (it.size > 0) it[0].url
                        else null
                    }
                    revealDescriptionTextView.text = description
                    revealDescriptionTextView.visibility = View.VISIBLE
                    if (spanUrl != null) {
                        revealDescriptionTextView.setOnClickHandler {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(spanUrl)))
                        }
                    }
                }
                reveal.imageUrl?.takeUnless { it.isNullOrBlank() }?.also { url ->
                    val width = reveal.imageWidth ?: return@also
                    val height = reveal.imageHeight ?: return@also
                    // The suffix check is case-sensitive, so "pic.GIF" goes through the plain load
                    // path.
                    val isGif = url.endsWith(".gif")
                    val glide = Glide.with(requireContext()) as AppRequestManager
                    if (isGif) {
                        glide.asGif().load(url)
                            .override(width, height)
                            .into(revealImageView)
                    } else {
                        glide.load(url)
                            .override(width, height)
                            .into(revealImageView)
                    }
                    revealImageView.visibility = View.VISIBLE
                }
                reveal.attribution?.takeUnless { it.isNullOrBlank() }?.also {
                    revealImageCreditTextView.text = it
                    revealImageCreditTextView.visibility = View.VISIBLE
                }

                val backgroundColor = ContextCompat.getColor(view.context, if (isCorrect) R.color.green_085 else R.color.red_085)
                dialogWindow.setBackgroundColor(backgroundColor)
            }

            revealNextButton.setOnClickHandler {
                // Dismisses only while the fragment is still attached to an activity.
                if (activity != null) {
                    dismiss()
                }
            }

            dialogWindow.setOnClickHandler {
                // The enabled flag makes this one-shot. The first tap disables the window, cancels
                // the pending reveal, reposts it at 100 ms and schedules a one-page scroll at 100
                // ms.
                if (dialogWindow.isEnabled) {
                    dialogWindow.isEnabled = false
                    dialogWindow.removeCallbacks(revealRunnable)
                    revealContainer.isEnabled = false
                    revealImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    revealNextButton.isEnabled = false
                    revealScrollView.postDelayed(scrollRunnable, 100)
                    revealCorrectTextView.postDelayed(revealRunnable, 100)
                }
            }

            // Without a tap, the reveal starts 200 ms after the view is created.
            view.postDelayed(revealRunnable, 200)
            // The container's touch listener is given the scroll view and dismiss as a function
            // reference.
            revealContainer.setOnTouchListener(ScrollViewTouchListener(revealScrollView, ::dismiss))
        }
    }

    /**
     * Implemented by the parent fragment to learn when the reveal closes; see onDismiss.
     */
    interface DismissListener {
        fun onRevealDismissed()
    }
}
