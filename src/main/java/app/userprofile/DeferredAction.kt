/*
 * One closure type covers two deferred jobs, selected by a private kind that the secondary
 * constructors set: 0 for the EditText form and 1 for the cart form. Arguments are kept in untyped
 * slots, and invoke casts them back according to kind. Kind 0 updates the display name through the
 * view model. Kind 1 serializes the cart to a JSON array and sends it as a POST, and a
 * RenriNixCallback handles the response.
 */
package app.userprofile

import android.widget.EditText
import app.cordial.CartItem
import app.cordial.RenriNixCache
import app.cordial.cartItemToJson
import com.google.android.gms.internal.ads.b
import requests.send
import app.renrinix.RenriNixCallback
import app.renrinix.RenriNixUploader
import app.http.HttpMethod
import app.http.HttpRequest
import app.profile.ProfileField
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.common.analytics.cordial.CordialAnalytics
import org.json.JSONArray
import org.json.JSONObject

/**
 * Deferred action that either saves an edited display name ([kind] 0)
 * or uploads a contact cart to the cart endpoint (any other kind).
 */
class DeferredAction private constructor(
    val kind: Int,
    val input: Any,
    val current: Any,
    val activity: Any
) : () -> Unit {

    constructor(input: EditText, current: String, activity: UserProfileActivity) : this(0, input, current, activity)

    /**
     * The slots are reordered: uploader goes in input, cart in current and callback in activity,
     * and invoke casts them back in that order.
     */
    constructor(cart: RenriNixCache, uploader: RenriNixUploader, callback: CordialAnalytics) : this(1, uploader, cart, callback)

    override fun invoke() {
        when (kind) {
            0 -> {
                val userName = (input as EditText).text.toString()
                // The comparison uses untrimmed text. "Bob " against "Bob" counts as a change and
                // is saved trimmed as "Bob".
                if (userName.isNotBlank() && userName != current as String) {
                    (activity as UserProfileActivity).viewModel.updateProfileField(type = ProfileField.DISPLAY_NAME, newValue = userName.trim())
                }
            }

            else -> {
                val uploader = input as RenriNixUploader
                val client = uploader.cartStore
                val callback = activity as CordialAnalytics
                val cart = current as RenriNixCache
                val responseHandler = RenriNixCallback(cart, uploader, callback)
                // The single cart is wrapped in a list, so the body is a one-element array such as
                // [{"deviceId":…,"primaryKey":…,"cartitems":[…]}].
                val carts = arrayListOf(cart)
                val array = JSONArray()
                for (entry in carts) {
                    val json = JSONObject()
                    val items = JSONArray()
                    json.put("deviceId", entry.deviceId)
                    val primaryKey = entry.primaryKey
                    // An empty primaryKey is left out of the object entirely.
                    if (primaryKey.isNotEmpty()) {
                        json.put("primaryKey", primaryKey)
                    }
                    val iterator = entry.items.iterator()
                    while (iterator.hasNext()) {
                        // Each item is cast to CartItem, so any other element type throws
                        // ClassCastException.
                        items.put(cartItemToJson(iterator.next() as CartItem))
                    }
                    json.put("cartitems", items)
                    array.put(json)
                }
                val body = array.toString()
                // POSTed to baseUrl + "/mobile/contact/cart". The response goes to a
                // RenriNixCallback holding the cart, the uploader and the callback.
                val url = client.cordialApiEndpoints.b.baseUrl + "/mobile/contact/cart"
                val method = HttpMethod.POST
                val request = HttpRequest(body, url, method)
                // settings must be non-null here, or !! throws NullPointerException before
                // anything is sent.
                client.settings!!.send(request, client.requestBuilder, responseHandler)
            }
        }
    }
}
