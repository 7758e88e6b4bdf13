/*
 * A property reference whose get reads the enabled state of its receiver as a SubbuzzProductFlag,
 * so any other receiver type makes the cast throw.
 */
package app.ui2

import app.experiments2.SubbuzzProductFlag
import kotlin.jvm.internal.PropertyReference0Impl

@Suppress("USELESS_CAST")
class ReceiverGetter(receiver: Any, owner: Class<*>, name: String, signature: String, updateCount: Int) : PropertyReference0Impl(receiver, owner, name, signature, updateCount) {
  override fun get(): Any? = (receiver as SubbuzzProductFlag).isEnabled()
}
