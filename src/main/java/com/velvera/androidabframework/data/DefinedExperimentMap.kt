/*
 * Collects DefinedExperiments through a chained Builder, keyed by experiment name, and exposes
 * them as a read-only map.
 */
package com.velvera.androidabframework.data

class DefinedExperimentMap private constructor (builder: Builder) {
    val experimentMap: Map<String, DefinedExperiment> = builder.getExperimentMap()

    class Builder {
        private val mutableMap = mutableMapOf<String, DefinedExperiment>()

        fun getExperimentMap(): Map<String, DefinedExperiment> {
            return mutableMap
        }

        fun addDefinedExperiment(definedExperiment: DefinedExperiment): Builder {
            // A later experiment with the same name replaces the earlier one.
            mutableMap[definedExperiment.experimentName] = definedExperiment
            return this
        }

        fun build(): DefinedExperimentMap {
            return DefinedExperimentMap(this)
        }
    }
}
