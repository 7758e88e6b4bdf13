/*
 * Models an on/off experiment: the builder registers one "on" variant, and the flag counts as on
 * when the manager reports a non-null, non-empty selected variant name.
 */
package app.abtest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class BooleanExperiment extends ExperimentBase {
    public BooleanExperiment(Builder builder) {super(builder);}

    public final boolean hasSelectedVariant() {
        return !TextUtils.isEmpty(this.getSelectedVariantName());
    }

    /** A flag is on for this install when its one variant is selected. */
    public final boolean isEnabled() {
        return hasSelectedVariant();
    }

    public static final class BooleanBuilder extends Builder {

        public BooleanBuilder(@NonNull String experimentName, @NonNull String tag) {
            super(experimentName, tag);
            // The "on" variant gets its own ExperimentBlock, separate from the base builder's
            // default block.
            variants.put("on", new ExperimentBlock(this, experimentName));
        }

        public final BooleanExperiment build() {
            // Marks the name FALSE in the shared map so the next executeBlock logs the selection
            // once more.
            activeExperiments.put(this.experimentName, Boolean.FALSE);
            return new BooleanExperiment(this);
        }
    }
}
