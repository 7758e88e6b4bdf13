/*
 * Runs one of three unrelated jobs on a single untyped argument, picked by delegate: reporting a
 * content action whose type is named in the payload, passing the preferences whether a cached
 * event count is zero, or turning a cart item list into a Cordial cart payload. The cart path
 * reads the device id and primary key from the uploader's preferences and runs exactly one of four
 * actions, chosen by three nested checks. It then hands a deferred user action to
 * DeferredActions.runIfPending.
 */
package app.analytics4

import app.cart.actions.CartFallbackAction
import app.cart.actions.CartUserCheck
import app.cart.checks.CartStateCheck
import app.renrinix.RenriNixUploader
import app.welnotec.WelnoTecState
import app.contacts2.CacheRenriNixNoJwtAction
import app.contacts2.CacheRenriNixUnregisteredAction
import app.contacts2.MembershipSupportAction
import app.cordial.CartItem
import app.cordial.CordialCartPayload
import app.cordial.DeferredActions
import app.events2.EventDispatcher
import app.payloads.KeyValuePayload
import app.providers.DeferredAction
import app.storage.StorageKey
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.cordial.CordialClient
import com.velvera.common.analytics.data.ContentActionType
import kotlin.jvm.internal.Lambda

/**
 * delegate fixes the types: 0 expects a CalrolinV3Client and a KeyValuePayload, 1 an
 * EventDispatcher and a Number, and any other value a RenriNixUploader and a List<CartItem>. A
 * mismatch throws ClassCastException.
 */
class CalrolinDispatcher(private val client: Any, private val delegate: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    override operator fun invoke(target: Any?) {
        when (delegate) {
            0 -> {
                val payload = target as KeyValuePayload
                // valueOf needs actionType to match a ContentActionType constant name exactly,
                // otherwise it throws IllegalArgumentException before anything is sent.
                val type = ContentActionType.valueOf(payload.actionType)
                CalrolinScreenEvents.sendContentAction(client as CalrolinV3Client, type, payload.actionValue, payload)
            }
            1 -> {
                // Any Number is accepted and toLong truncates fractions, so 0.5 becomes 0 and
                // yields true, while 5 yields false.
                val count = (target as Number).toLong()
                (client as EventDispatcher).preferences.c(StorageKey.IS_CACHED_EVENTS_EMPTY, count == 0L)
            }
            else -> {
                var cartItems = target as List<CartItem>

                if (cartItems.isEmpty()) {
                    // Do not upload empty carts
                    WelnoTecState.emptyCartFlag.set(false)
                } else {
                    client as RenriNixUploader

                    // A cart containing the empty-cart marker item is sent as an empty cart
                    for (item in cartItems) {
                        // The loop keeps iterating the original list after cartItems is
                        // reassigned, so a marker anywhere in the list empties the payload.
                        if (item.productId == "cordial_empty_cart_item") {
                            cartItems = emptyList()
                        }
                    }

                    val deviceId = client.preferences.b(StorageKey.DEVICE_ID)
                    val primaryKey = client.preferences.b(StorageKey.PRIMARY_KEY)
                    val cartPayload = CordialCartPayload(deviceId, primaryKey, cartItems)

                    val activationClient = CordialClient(client)

                    // Outcome by checks: the first false runs CartFallbackAction, the second false
                    // CacheRenriNixNoJwtAction, the third false CacheRenriNixUnregisteredAction,
                    // and all true MembershipSupportAction.
                    if (CartStateCheck(client).invoke()) {
                        if (DeferredAction(client, 2).invoke()) {
                            if (CartUserCheck(client).invoke()) {
                                MembershipSupportAction(client).invoke()
                            } else {
                                CacheRenriNixUnregisteredAction(cartPayload, client, activationClient).invoke()
                            }
                        } else {
                            CacheRenriNixNoJwtAction(cartPayload, client, activationClient).invoke()
                        }
                    } else {
                        CartFallbackAction(cartPayload, client, activationClient).invoke()
                    }

                    // Runs after whichever action was chosen, with the same payload and activation
                    // client.
                    DeferredActions.runIfPending(client, DeferredUserAction(cartPayload, client, activationClient))
                }
            }
        }
    }
}
