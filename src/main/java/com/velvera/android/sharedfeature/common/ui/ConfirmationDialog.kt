/*
 * A dialog fragment that shows a confirmation prompt built from texts packed into its arguments by
 * a factory. The factory writes a Bundle, and onViewCreated reads it back to fill the header,
 * optional description, icon and two buttons. Only confirm calls the optional listener, and it
 * does so before dismissing. Both buttons close the dialog. The view hooks are final, so
 * subclasses cannot change how the arguments are bound.
 */
package com.velvera.android.sharedfeature.common.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.ui3.setAccessibilityAction
import app.ui3.setDebouncedClickListener
import com.android.buzzfeed.sharedfeature.R
import com.android.buzzfeed.sharedfeature.R.id as ViewIds

open class ConfirmationDialog : DialogFragment() {

    interface ConfirmationClickListener {
        fun onClick(view: View)
    }

    /**
     * Builds the dialog with all texts stored in arguments, so they survive the fragment being
     * recreated from saved state. Any of the texts may be null.
     */
    object ConfirmationDialogFactory {
        @JvmStatic
        fun create(
            confirmButtonText: String?,
            dismissButtonText: String?,
            headerText: String?,
            headerDescription: String?,
            accessibilityAction: String?
        ) = ConfirmationDialog().apply {
            arguments = bundleOf(
                KEY_CONFIRM_TEXT to confirmButtonText,
                KEY_DISMISS_TEXT to dismissButtonText,
                KEY_HEADER_TEXT to headerText,
                KEY_HEADER_DESCRIPTION to headerDescription,
                KEY_ACCESSIBILITY_ACTION to accessibilityAction,
                KEY_ICON_RES to com.velvera.android.R.drawable.ic_white_star
            )
        }
    }

    /**
     * The listener lives only in this field and not in the arguments, so a dialog rebuilt by the
     * framework has no listener until a caller sets it again.
     */
    var listener: ConfirmationClickListener? = null

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_buzzfeed_confirmation, container, false)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If arguments are null, no view is bound and the layout keeps its inflated defaults.
        arguments?.let { args ->
            val confirmButtonText = args.getString(KEY_CONFIRM_TEXT)
            val confirmButton = view.findViewById<TextView>(ViewIds.confirm)
            confirmButton.text = confirmButtonText
            val confirmAccessibilityAction = args.getString(KEY_ACCESSIBILITY_ACTION)
            if (confirmAccessibilityAction != null) {
                confirmButton.setAccessibilityAction(confirmAccessibilityAction, "Button")
            }
            // The listener runs first, so it sees the button while the dialog is still showing,
            // and then the dialog dismisses itself.
            confirmButton.setDebouncedClickListener {
                listener?.onClick(confirmButton)
                dismiss()
            }

            val dismissButtonText = args.getString(KEY_DISMISS_TEXT)
            val dismissButton = view.findViewById<TextView>(ViewIds.dismiss)
            dismissButton.text = dismissButtonText
            dismissButton.setAccessibilityAction("Dismiss", "Button")
            dismissButton.setDebouncedClickListener {
                dismiss()
            }

            val headerText = args.getString(KEY_HEADER_TEXT)
            view.findViewById<TextView>(ViewIds.header).text = headerText

            val headerDescription = args.getString(KEY_HEADER_DESCRIPTION)
            // The description view is made visible only when a description was given; otherwise it
            // keeps the visibility set in the layout.
            if (headerDescription != null) {
                view.findViewById<TextView>(ViewIds.description).apply {
                    text = headerDescription
                    visibility = View.VISIBLE
                }
            }

            val drawableRes = args.getInt(KEY_ICON_RES)
            view.findViewById<ImageView>(ViewIds.icon).setImageResource(drawableRes)
        }
    }

    companion object {
        private const val KEY_CONFIRM_TEXT = "KEY_CONFIRM_TEXT"
        private const val KEY_ACCESSIBILITY_ACTION = "KEY_ACCESSIBILITY_ACTION"
        private const val KEY_DISMISS_TEXT = "KEY_DISMISS_TEXT"
        private const val KEY_HEADER_TEXT = "KEY_HEADER_TEXT"
        private const val KEY_HEADER_DESCRIPTION = "KEY_HEADER_DESCRIPTION"
        private const val KEY_ICON_RES = "KEY_ICON_RES"
    }
}
