/*
 * Builds a VariantExperiment2 from a name provider and a variant list, adding each listed variant
 * in order; a null list adds no variants.
 */
package app.abtest

abstract class VariantExperiment<T : Any>(variants: () -> List<String>?, experimentNameProvider: (ExperimentFlags) -> String) :
    VariantExperiment2(
        VariantExperiment2.VariantBuilder(
            experimentNameProvider(ExperimentFlags),
            Class::class.java.name,
        ).apply {
            variants()?.forEach { addVariant(it) }
        },
    ) {
    // Any selected name other than enabled or control, such as variant_1, gives false.
    fun isActive(): Boolean = selectedVariantName == "enabled" || selectedVariantName == "control"
}
