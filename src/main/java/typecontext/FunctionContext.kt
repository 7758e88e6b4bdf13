/*
 * Type context for a function, holding a receiver type, an optional member scope and an owner.
 */
package typecontext

import packageadapter.PackageAdapterConfig
import scopes.MemberScope
import typesystem.KotlinType
import typeutil.Descriptor

internal class FunctionContext(
	descriptor: Descriptor?,
	receiverType: KotlinType,
	override val memberScope: MemberScope?,
	owner: ContextOwner?
) : ContextBase(receiverType = receiverType, owner = owner), TypeContext {

	/**
	 * A non-null descriptor that is not a PackageAdapterConfig throws ClassCastException at
	 * construction.
	 */
	val functionDescriptor: PackageAdapterConfig? = descriptor as PackageAdapterConfig?

	override fun toString(): String = "Cxt { $functionDescriptor }"
}
