/*
 * Sets up one shared experiment whose variant names come from ModelVariantNames and whose name
 * comes from ShoppingFeedOptimizationName, then registers it with ExperimentManager and reads the
 * payload of the selected variant. The payload is computed once, when the companion object is
 * initialized.
 */
package experiments

import app.abtest.ExperimentFlags
import app.abtest.VariantExperiment
import app.welbevel.ExperimentManager

class ModelVariantExperiment(
    variants: () -> List<String>,
    experimentNameCreator: (ExperimentFlags) -> String
) : VariantExperiment<ModelVariantExperiment>(variants, experimentNameCreator) {

    companion object {
        /**
         * Declared before modelVariantPayload because companion properties initialize in order and
         * the payload block reads instance.
         */
        val instance = ModelVariantExperiment(
            ModelVariantNames,
            ShoppingFeedOptimizationName
        )

        // Payload of the selected variant, only when a model variant was assigned
        val modelVariantPayload: String? = run {
            ExperimentManager.instance.register(
                instance.experimentName,
                instance.variantMap,
                instance.variantBlock
            )
            // A substring match, so any of the three "model_variant_" names passes, while
            // "control" or a missing experiment yields null.
            if (ExperimentManager.instance.getExperiment(instance.experimentName)
                    ?.selectedVariantName?.contains(
                        "model_variant"
                    ) == true
            ) {
                ExperimentManager.instance.register(
                    instance.experimentName,
                    instance.variantMap,
                    instance.variantBlock
                )
                ExperimentManager.instance.getExperiment(instance.experimentName)?.payload
            } else {
                null
            }
        }

    }
}
