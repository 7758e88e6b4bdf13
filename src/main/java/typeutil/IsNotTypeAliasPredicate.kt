package typeutil

/**
 * Leaves type aliases out of captured outer parameters.
 */
internal object IsNotTypeAliasPredicate : (DeclarationDescriptor) -> Boolean {
    override fun invoke(it: DeclarationDescriptor): Boolean = it !is TypeAliasDescriptor
}
