/*
 * Describes one experiment or feature flag by its name, an optional ad revenue name, a set of
 * variant names and a payload flag, all copied from a builder when it is constructed.
 * ExperimentBuilder sets variants and the payload flag through chained calls. FeatureFlagBuilder
 * starts with the "on" variant already present. createFeatureFlag runs a caller's configuration
 * block on that builder before building it.
 */
package com.velvera.androidabframework.data

class DefinedExperiment(builder: BaseBuilder) {
    val experimentName: String = builder.experimentName
    val adRevenueName: String? = builder.adRevenueName
    val variantSet: Set<String> = builder.variantSet
    val isPayloadEnabled = builder.isPayloadEnabled

    abstract class BaseBuilder(val experimentName: String) {
        val variantSet: MutableSet<String> = mutableSetOf()
        var adRevenueName: String? = null
            private set
        var isPayloadEnabled: Boolean = false

        /**
         * Each call creates a new DefinedExperiment from the builder's state at that moment.
         */
        fun build(): DefinedExperiment {
            return DefinedExperiment(this)
        }
    }

    /**
     * Builder for experiments
     */
    class ExperimentBuilder(experimentName: String) : BaseBuilder(experimentName) {
        /**
         * Adding a variant name that is already present changes nothing, because variants are kept
         * in a set.
         */
        fun addVariant(variantName: String): ExperimentBuilder {
            variantSet.add(variantName)
            return this
        }

        fun withPayloadEnabled(isEnabled: Boolean): ExperimentBuilder {
            isPayloadEnabled = isEnabled
            return this
        }
    }


    /**
     * Builder for feature flags. Feature flags always have the 'on' variant enabled by default
     */
    class FeatureFlagBuilder(experimentName: String) : BaseBuilder(experimentName) {
        init {
            // Feature flags always have the 'on' variant
            variantSet.add("on")
        }
    }

    companion object {
        fun createFeatureFlag(
            experimentName: String,
            builder: FeatureFlagBuilder.() -> Unit = {}
        ): DefinedExperiment {
            // The block runs after init has added "on", so it can only add to that variant. The
            // default empty block gives a flag with just "on" and payload disabled.
            return FeatureFlagBuilder(experimentName).apply(builder).build()
        }
    }
}
