/*
 * Runs the given callback on each click, ignoring the clicked view.
 */
package app.providers

import android.view.View

class FunctionClickListener(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback.invoke()
    }

}
