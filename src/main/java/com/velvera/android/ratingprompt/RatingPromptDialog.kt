/*
 * Shows a rating prompt dialog with three tappable choices. onCreate builds a positive and a
 * negative ConfirmationDialog from string resources. onCreateView inflates the layout over a
 * transparent window. onViewCreated gives each choice an accessibility label and a debounced click
 * listener. Both confirmation fields are set in onCreate, which runs before either view callback.
 */
package com.velvera.android.ratingprompt

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import app.dialog.RatingPromptClickListener
import app.feed4.DismissClickListener
import app.ui3.setAccessibilityAction
import app.ui3.setDebouncedClickListener
import com.velvera.android.R
import com.velvera.android.sharedfeature.common.ui.ConfirmationDialog
import com.google.android.material.search.c_2

@StabilityInferred(parameters = 0)
class RatingPromptDialog : DialogFragment() {

    /**
     * Declared lateinit and assigned in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var positiveConfirmation: ConfirmationDialog
    lateinit var negativeConfirmation: ConfirmationDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All five arguments are Strings passed by position, so swapping two of them still
        // compiles but shows text in the wrong slot.
        positiveConfirmation = ConfirmationDialog.ConfirmationDialogFactory.create(
                getString(R.string.rating_prompt_positive_rate),
                getString(R.string.rating_prompt_not_now),
                getString(R.string.rating_prompt_positive_title),
                getString(R.string.rating_prompt_positive_message),
                getString(R.string.announcement_rating_prompt_rate_us)
        )
        // Uses the same argument order as the positive dialog and shares its "not now" label in
        // the second slot.
        negativeConfirmation = ConfirmationDialog.ConfirmationDialogFactory.create(
                getString(R.string.rating_prompt_negative_feedback),
                getString(R.string.rating_prompt_not_now),
                getString(R.string.rating_prompt_negative_title),
                getString(R.string.rating_prompt_negative_message),
                getString(R.string.announcement_rating_prompt_feedback)
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        // dialog is null when the fragment is not shown as a dialog; a transparent window
        // background lets the layout's own shape show through.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // attachToRoot is false because the fragment itself adds the returned view to the
        // container.
        return inflater.inflate(R.layout.dialog_rating_prompt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<LinearLayout>(R.id.loveContainer).apply {
            // Gives screen readers an announcement label and a button role for the "love"
            // container.
            setAccessibilityAction(getString(R.string.announcement_rating_prompt_love),
                    getString(R.string.accessibility_role_button))
            setDebouncedClickListener(
                    RatingPromptClickListener(this@RatingPromptDialog))
        }
        view.findViewById<LinearLayout>(R.id.mehContainer).apply {
            // Same accessibility setup, with the "meh" announcement.
            setAccessibilityAction(getString(R.string.announcement_rating_prompt_meh),
                    getString(R.string.accessibility_role_button))
            setDebouncedClickListener(
                    c_2(this@RatingPromptDialog, 3))
        }
        view.findViewById<TextView>(R.id.dismiss).apply {
            // The dismiss text gets the same button role, with its own announcement.
            setAccessibilityAction(getString(R.string.announcement_rating_prompt_dismiss),
                    getString(R.string.accessibility_role_button))
            setDebouncedClickListener(DismissClickListener(this@RatingPromptDialog, 1))
        }
    }
}
