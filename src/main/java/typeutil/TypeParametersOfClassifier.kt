package typeutil

/**
 * Relies on IsClassDescriptorPredicate running first; otherwise the cast throws.
 */
internal object TypeParametersOfClassifier :
    (DeclarationDescriptor) -> Sequence<TypeParameterDescriptor> {
    override fun invoke(it: DeclarationDescriptor): Sequence<TypeParameterDescriptor> =
        (it as ClassDescriptor).typeParameters.asSequence()
}
