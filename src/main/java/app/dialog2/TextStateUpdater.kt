package app.dialog2

import androidx.compose.runtime.MutableState

// Keeps the typed details in the dialog-local mutable state.
internal class TextStateUpdater(
    private val state: MutableState<String>
) : (String) -> Unit {
    /**
     * Writing the state triggers recomposition, so the field shows the new text.
     */
    override fun invoke(value: String) {
        state.value = value
    }
}
