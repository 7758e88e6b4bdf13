/*
 * Holds the confirm behaviour and the fixed text slots for the launch-detail dialog. The action
 * reads the shared text state only when clicked, so it sees whatever the field last wrote.
 */
package app.dialog2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Confirm action: passes non-blank text to onConfirm, then dismisses the dialog.
internal class ConfirmButtonAction(
    private val state: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        val detailText = state.value
        // Blank or whitespace-only text skips onConfirm, but the dialog is still dismissed below.
        if (detailText.isNotBlank()) {
            onConfirm(detailText)
        }
        onDismiss()
    }
}

val LaunchDetailTitle: @Composable () -> Unit = {
    Text(text = "More details")
}

val ConfirmButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Confirm")
}

val DismissButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
}

val DetailFieldLabel: @Composable () -> Unit = {
    Text(text = "Add event details (links, placement, etc)")
}
