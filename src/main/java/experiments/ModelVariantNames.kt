package experiments

/**
 * Supplies control plus three names containing "model_variant", the substring
 * ModelVariantExperiment tests for.
 */
object ModelVariantNames : () -> List<String> {
    override fun invoke(): List<String> {
        return listOf(
            "control",
            "model_variant_internal",
            "model_variant_thompson",
            "model_variant_randomized",
        )
    }
}
