/*
 * Pairs an optional class descriptor and member scope with a receiver type to form the type
 * context of a class.
 */
package typecontext

import scopes.MemberScope
import typesystem.KotlinType
import typeutil.ClassDescriptor

internal class ClassContext(
	val classDescriptor: ClassDescriptor?,
	receiverType: KotlinType,
	override val memberScope: MemberScope?
) : ContextBase(receiverType = receiverType), TypeContext {

	override fun toString(): String = "$type: Ctx { $classDescriptor }"
}
