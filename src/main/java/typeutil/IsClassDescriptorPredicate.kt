/*
 * Predicate for sequence operations that accepts a declaration descriptor only when it is a
 * ClassDescriptor.
 */
package typeutil

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

internal object IsClassDescriptorPredicate : (DeclarationDescriptor) -> Boolean {
    override fun invoke(it: DeclarationDescriptor): Boolean = it is ClassDescriptor
}
