/*
 * A property reference whose get reads the enabled state of its receiver as a MultiTamFlag, so any
 * other receiver type makes the cast throw.
 */
package app.ui2

import app.experiments2.MultiTamFlag
import kotlin.jvm.internal.PropertyReference0Impl

@Suppress("USELESS_CAST")
class SupplierGetter(receiver: Any, owner: Class<*>, name: String, signature: String, updateCount: Int) : PropertyReference0Impl(receiver, owner, name, signature, updateCount) {
  override fun get(): Any? = (receiver as MultiTamFlag).isEnabled()
}
