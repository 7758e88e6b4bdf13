/*
 * A no-argument property reference whose get reads isEnabled from its receiver, which must be an
 * AdsOpenMeasurementFlag.
 */
package app.feed4

import app.experiments2.AdsOpenMeasurementFlag
import kotlin.jvm.internal.PropertyReference0

internal class ReceiverPropertyReference(
    receiver: Any?,
    owner: Class<out Any>,
    name: String,
    signature: String,
    flags: Int,
) : PropertyReference0(receiver, owner, name, signature, flags) {

    override fun get() = (receiver as AdsOpenMeasurementFlag).isEnabled()
}
