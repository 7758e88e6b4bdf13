/*
 * Holds detail-screen arguments as nullable properties delegated to a Bundle, starting from an
 * empty Bundle by default.
 */
package app.detail

import android.net.Uri
import android.os.Bundle
import app.bundle.BundleProperty
import com.velvera.common.ui.navigation.Route

open class DetailArgs(bundle: Bundle = Bundle()) : BundleProperty(bundle) {
    var id: String? by bundle
    var url: String? by bundle
    var shoppingReferrer: String? by bundle
    var relatedLink: String? by bundle
    var openQuizParty: Boolean? by bundle
    var subbuzzId: String? by bundle
    var pendingRoute: Route? by bundle
    var commentId: String? by bundle
    var parentId: String? by bundle
    var childId: String? by bundle

    fun getUrlPath(): String? {
        // Parses url only when it is set; a url with path /a/b and a query string gives /a/b
        // without the query.
        return if (url == null) null else Uri.parse(url).path
    }

}
