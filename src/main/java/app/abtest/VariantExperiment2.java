/*
 * Builds a multi-variant experiment: each addVariant call maps a name to its own ExperimentBlock,
 * and build resets the name's logged flag to FALSE before wrapping the builder.
 */
package app.abtest;

import androidx.annotation.NonNull;

public class VariantExperiment2 extends ExperimentBase {
    public VariantExperiment2(Builder builder) {super(builder);}

    public static final class VariantBuilder extends Builder {

        public VariantBuilder(String experimentName, String tag) {super(experimentName, tag);}

        /**
         * Adding a name twice replaces its earlier block, since variants is a HashMap; tag is
         * checked here, not in the base constructor.
         */
        public final void addVariant(@NonNull String variantName) {
            if (variantName == null) throw new IllegalArgumentException(
                    "variantName parameter cannot be null");
            if (tag == null) throw new IllegalArgumentException(
                    "tag parameter cannot be null");

            variants.put(variantName, new ExperimentBlock(this, experimentName));
        }

        public final VariantExperiment2 build() {
            activeExperiments.put(experimentName, Boolean.FALSE);
            return new VariantExperiment2(this);
        }
    }
}
