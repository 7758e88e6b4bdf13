package typeutil

import checks.ArgumentCountChecker
import descriptorutil.ParentSelector
import resolve.DescriptorUtils
import types.KotlinType

/**
 * Takes the arguments of [type] that belong to [classifier], starting at [index]. For an inner classifier
 * the remaining arguments are assigned to its containing classifier in the same way.
 */
fun buildInnerTypeArguments(type: KotlinType, classifier: DateTimeUtils?, index: Int): InnerTypeArguments? {
    // A missing or error classifier yields no argument split at all.
    if (classifier == null || DescriptorUtils.isError(classifier)) return null

    // Exclusive end of this classifier's slice. Example: two declared parameters starting at index
    // 1 give toIndex 3, so arguments 1 and 2 belong to it.
    val toIndex = classifier.declaredTypeParameters.size + index
    if (!classifier.isInner) {
        // A non-inner classifier must consume every remaining argument. A mismatch is reported,
        // but the remaining arguments are still assigned.
        if (toIndex != type.arguments.size) {
            ArgumentCountChecker.onArgumentCountMismatch(classifier)
        }
        return InnerTypeArguments(classifier, type.arguments.subList(index, type.arguments.size), null)
    }

    // Requires at least toIndex arguments; subList throws otherwise. Later arguments are passed on
    // to the containing classifier.
    val arguments = type.arguments.subList(index, toIndex)
    return InnerTypeArguments(
        classifier,
        arguments,
        buildInnerTypeArguments(type, classifier.containingDeclaration as? DateTimeUtils, toIndex)
    )
}

/**
 * Returns the declared type parameters, followed by the type parameters captured from the parents
 * when the classifier is inner.
 */
fun DateTimeUtils.collectTypeParameters(): List<TypeParameterDescriptor> {
    val ownTypeParameters = declaredTypeParameters
    // Not inner, so there is nothing to capture.
    if (!isInner) return ownTypeParameters

    // Skips this classifier itself and stops at the first parent that is not a class.
    val ownOuterTypeParameters = generateSequence<DeclarationDescriptor>(this, ParentSelector).drop(1)
        .takeWhile(IsClassDescriptorPredicate)
        .filter(IsNotTypeAliasPredicate)
        .flatMap(TypeParametersOfClassifier)
        .toList()

    // Parameters of the nearest parent classifier's type constructor
    val ownOuterTypeParametersFromSuperClass =
        (generateSequence<DeclarationDescriptor>(this, ParentSelector).drop(1)
            .firstOrNull { it is ClassifierDescriptorWithTypeParameters } as ClassifierDescriptorWithTypeParameters?)
            ?.typeConstructor?.parameters ?: emptyList()

    // Returns the declared list itself when no outer parameters were found.
    if (ownOuterTypeParameters.isEmpty() && ownOuterTypeParametersFromSuperClass.isEmpty()) {
        return declaredTypeParameters
    }

    val ownOuterTypeParametersCaptured = ownOuterTypeParametersFromSuperClass

    // Own parameters come first, then captured ones. Example: one own and two captured parameters
    // give three, with the own parameter first.
    val result = ownTypeParameters + ownOuterTypeParametersCaptured.map { typeParameter ->
        TypeParameterWithOuter(
            typeParameter,
            this,
            ownTypeParameters.size
        )
    }
    return result
}
