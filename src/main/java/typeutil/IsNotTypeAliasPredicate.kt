/*
 * Predicate for sequence filters that rejects type alias descriptors and accepts every other
 * declaration descriptor.
 */
package typeutil

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor

internal object IsNotTypeAliasPredicate : (DeclarationDescriptor) -> Boolean {
    override fun invoke(it: DeclarationDescriptor): Boolean = it !is TypeAliasDescriptor
}
