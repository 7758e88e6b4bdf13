package com.velvera.abtest;

import app.abtest.VariantExperiment2;

/**
 * A named experiment with chained variants, read as the variant this install is in. It is the
 * app's variant experiment (app.abtest.VariantExperiment2) behind a builder that chains.
 */
public final class ExperimentHelper {

    private final VariantExperiment2 experiment;

    private ExperimentHelper(VariantExperiment2 experiment) {
        this.experiment = experiment;
    }

    /** The selected variant's name, null while none is selected. */
    public String getVariant() {
        return experiment.getSelectedVariantName();
    }

    public static final class Builder {
        private final VariantExperiment2.VariantBuilder builder;

        public Builder(String experimentName, String tag) {
            builder = new VariantExperiment2.VariantBuilder(experimentName, tag);
        }

        public Builder addVariant(String variantName) {
            builder.addVariant(variantName);
            return this;
        }

        public ExperimentHelper build() {
            return new ExperimentHelper(builder.build());
        }
    }
}
