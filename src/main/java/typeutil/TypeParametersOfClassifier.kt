/*
 * Maps a declaration descriptor to a sequence over its declared type parameters, for use with
 * flatMap. It casts to ClassDescriptor, so any other descriptor kind throws ClassCastException.
 */
package typeutil

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

internal object TypeParametersOfClassifier :
    (DeclarationDescriptor) -> Sequence<TypeParameterDescriptor> {
    override fun invoke(it: DeclarationDescriptor): Sequence<TypeParameterDescriptor> =
        (it as ClassDescriptor).declaredTypeParameters.asSequence()
}
