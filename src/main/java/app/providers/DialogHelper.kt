package app.providers

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/** The app's alert dialogs: a question with an optional input, an error message. */
object DialogHelper {
    /**
     * Shows [titleId] and [messageId] with [writeableTextLayout] (an input, or none) under them;
     * the [positiveId] button runs [callback], the [negativeId] button only closes the dialog.
     */
    @JvmStatic
    fun showDialog(
        context: Context,
        titleId: Int,
        messageId: Int,
        writeableTextLayout: View?,
        positiveId: Int,
        negativeId: Int,
        callback: () -> Unit,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(titleId)
        .setMessage(messageId)
        .setView(writeableTextLayout)
        .setPositiveButton(positiveId) { _, _ -> callback() }
        .setNegativeButton(negativeId, null)
        .show()

    /** Shows [message] under [titleId] with an OK button. */
    @JvmStatic
    fun showErrorDialog(context: Context, titleId: Int, message: String): AlertDialog = AlertDialog.Builder(context)
        .setTitle(titleId)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()

    /** Closes [dialog] when it shows. */
    @JvmStatic
    fun dismissSafely(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }
}
