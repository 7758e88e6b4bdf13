/*
 * A zero-argument action that hands the current values of two mutable states to a callback, read
 * when it is invoked rather than when it is built.
 */
package debugsettings

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class SubmitStateAction(
        val callback: (String, String) -> Unit,
        val firstState: MutableState<String>,
        val secondState: MutableState<String>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        callback(firstState.value, secondState.value)
    }
}
