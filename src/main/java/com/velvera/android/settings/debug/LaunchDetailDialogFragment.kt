/*
 * Dialog that asks for a content identifier and opens that content's detail page by firing an
 * ACTION_VIEW intent with a buzz deep link. A Compose LaunchDetailDialog is shown inside a plain
 * AlertDialog. Its confirm callback builds the URI, starts the activity and then dismisses the
 * fragment, while its dismiss callback only closes it.
 */
package com.velvera.android.settings.debug

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.dialog2.LaunchDetailDialog

class LaunchDetailDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    LaunchDetailDialog(
                        onDismiss = {
                            dismiss()
                        },
                        onConfirm = { contentId ->
                            val numericId = contentId.toIntOrNull()
                            val context = requireContext()
                            // Numeric ids, article URLs and plain slugs all open as a buzz deep link
                            val uri = when {
                                // This check comes first, so an all-digit input such as "12345"
                                // becomes buzz/12345 even though the slug branch would also accept
                                // it.
                                numericId != null -> {
                                    Uri.parse("buzzfeed://buzz/${numericId}")
                                }
                                contentId.startsWith("http") -> {
                                    Uri.parse("buzzfeed://buzz/${Uri.parse(contentId).path?.removePrefix("/")}")
                                }
                                else -> {
                                    Uri.parse("buzzfeed://buzz/${contentId}")
                                }
                            }

                            context.startActivity(Intent(Intent.ACTION_VIEW, uri))

                            dismiss()
                        },
                    )
                }
            }
        }

        // The AlertDialog has no buttons of its own and only wraps the ComposeView, so confirming
        // and dismissing come from the Compose callbacks.
        return AlertDialog.Builder(requireContext())
            .setView(composeView)
            .create()
    }
}
