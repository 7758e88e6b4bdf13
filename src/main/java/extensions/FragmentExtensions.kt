package extensions

import androidx.fragment.app.Fragment

/** Runs [action] on the fragment's view after its pending layout; without a view nothing runs. */
fun Fragment.postToView(action: () -> Unit) {
    view?.post { action() }
}
