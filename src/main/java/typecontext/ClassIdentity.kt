/*
 * Identifies a class by its descriptor: two instances are equal exactly when their descriptors are
 * equal, and the type is the descriptor's default type.
 */
package typecontext

import typesystem.KotlinType
import typeutil.ClassDescriptor

internal class ClassIdentity(val classDescriptor: ClassDescriptor) : ContextOwner, ClassDescriptorOwner {

	val classDescriptorRef = classDescriptor

	override fun descriptor(): ClassDescriptor = classDescriptor

	override val type: KotlinType
		get() = classDescriptor.defaultType

	override fun equals(other: Any?): Boolean = classDescriptor == (other as? ClassIdentity)?.classDescriptor

	override fun hashCode(): Int = classDescriptor.hashCode()

	override fun toString(): String = "Class{$type}"
}
