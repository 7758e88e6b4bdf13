package navigation

import androidx.fragment.app.Fragment
import app.ui.links.UrlClickMovementMethod
import ui.Navigator

/** Opens a link tapped in a fragment's text with the app that handles it; a detached fragment ignores the tap. */
class FragmentUrlHandler(private val fragment: Fragment) : UrlClickMovementMethod.UrlCallback {
    override fun onUrlClick(url: String) {
        fragment.activity?.let { Navigator.open(it, 0, url) }
    }
}
