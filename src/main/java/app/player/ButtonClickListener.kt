package app.player

import android.view.View

/**
 * Adapts a no-argument callback to a click listener; the clicked view is ignored.
 */
class ButtonClickListener(private val onButtonPress: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        onButtonPress() // Executes the passed higher-order function when the button is clicked
    }
}
