/*
 * Dispatches one payload by the kind fixed at construction. Kind 0 sends a list impression, kind 1
 * unsets a contact, and any other kind builds a lookup object for a qualified name. Kinds 0 and 1
 * return Unit, so only the last kind yields a useful return value.
 */
package app.analytics4

import app.contact2.UnsetContactCallback
import app.contact2.ContactUnsetter
import app.payloads.TrackIdPayload
import com.velvera.common.analytics.CalrolinV3Client
import app.welnotec.WelnoTecState
import calrolin.CalrolinImpressions
import kotlin.reflect.jvm.internal.impl.descriptors.impl.EmptyPackageFragmentDescriptor as ClassLookup
import kotlin.reflect.jvm.internal.impl.name.FqName
import app.model.StringPair
import app.storage.StorageKey
import typeutil.ModuleHolder

/**
 * Handles list analytics (kind 0), contact unsetting (kind 1) or
 * class lookups by [FqName] (any other kind), depending on [kind].
 */
class ListAnalyticsListener(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any {
    override fun invoke(payload: Any?): Any {
        return when (kind) {
            0 -> {
                // Kind 0 needs a TrackIdPayload and a client target, or the casts throw; the track
                // id becomes the list impression value.
                val trackPayload = payload as TrackIdPayload
                CalrolinImpressions.send(target as CalrolinV3Client, "list", trackPayload.id, trackPayload)
                Unit
            }
            1 -> {
                val contactData = payload as StringPair?
                if (contactData == null) {
                    WelnoTecState.inProgress.set(false)
                } else {
                    val unsetter = target as ContactUnsetter
                    // The stored device id replaces any name the pair carried before the unset
                    // call.
                    contactData.name = unsetter.preferences.get(StorageKey.DEVICE_ID)
                    // The callback is built around the same unsetter, so the result is handled by
                    // the object that made the call.
                    unsetter.unsetContact(contactData, UnsetContactCallback(unsetter))
                }
                Unit
            }
            else -> {
                val fqName = payload as FqName
                ClassLookup((target as ModuleHolder).module, fqName)
            }
        }
    }
}
