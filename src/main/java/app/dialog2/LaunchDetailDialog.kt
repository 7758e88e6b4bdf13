/*
 * Builds a Material 3 alert dialog whose body is a single-line text field. The field, the confirm
 * action and the closures around them share one remembered string state, so a click reads the
 * latest typed text. Private factories build each slot as a composable lambda that captures that
 * state.
 */
package app.dialog2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

// Dialog with a single text field; a non-blank entry is passed to onConfirm.
@Composable
fun LaunchDetailDialog(
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // remember keeps the text across recompositions; it starts empty, so confirming without typing
    // only dismisses.
    val detailState = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = LaunchDetailTitle,
        text = LaunchDetailDialogBody(detailState),
        confirmButton = LaunchDetailConfirmButton(detailState, onDismiss, onConfirm),
        dismissButton = LaunchDetailDismissButton(onDismiss),
        properties = DialogProperties()
    )
}

/**
 * Wraps ConfirmButtonAction, which calls onConfirm only for non-blank text and then calls
 * onDismiss every time.
 */
private fun LaunchDetailConfirmButton(
    detailState: MutableState<String>,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
): @Composable () -> Unit = {
    TextButton(
        onClick = ConfirmButtonAction(detailState, onDismiss, onConfirm),
        content = ConfirmButtonLabel
    )
}

/**
 * Cancel only calls onDismiss; the typed text is never passed on.
 */
private fun LaunchDetailDismissButton(onDismiss: () -> Unit): @Composable () -> Unit = {
    TextButton(onClick = onDismiss, content = DismissButtonLabel)
}

private fun LaunchDetailDialogBody(detailState: MutableState<String>): @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        content = LaunchDetailDialogBodyContent(detailState)
    )
}

/**
 * Each keystroke goes through TextStateUpdater into detailState, which recomposes the field with
 * the new value.
 */
private fun LaunchDetailDialogBodyContent(
    detailState: MutableState<String>
): @Composable ColumnScope.() -> Unit = {
    OutlinedTextField(
        value = detailState.value,
        onValueChange = TextStateUpdater(detailState),
        label = DetailFieldLabel,
        singleLine = true
    )
    Spacer(Modifier.height(16.dp))
}
