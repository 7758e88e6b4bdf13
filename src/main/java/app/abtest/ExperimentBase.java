/*
 * Copies an experiment's name, variant map and default block from a builder, and resolves the
 * selected variant through the shared ExperimentManager instance. A static map, shared by all
 * experiments, records per name whether the selection has been logged: builders set it to FALSE
 * and ExperimentBlock sets it to TRUE.
 */
package app.abtest;

import androidx.annotation.NonNull;

import com.velvera.androidabframework.data.Experiment;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.welbevel.ExperimentManager;

public abstract class ExperimentBase {
    public static final ConcurrentHashMap activeExperiments = new ConcurrentHashMap();
    public final ExperimentBlock variantBlock;
    public final HashMap variantMap;
    public final String experimentName;

    public final String getSelectedVariantName() {
        ExperimentManager manager = ExperimentManager.instance;
        // The configuration is handed over on every call, before the lookup.
        manager.initWithConfiguration(experimentName, variantMap, variantBlock);
        Experiment experiment = manager.getExperiment(experimentName);
        // No experiment under this name yields null, which BooleanExperiment reads as no variant
        // selected.
        if (experiment == null) return null;
        return experiment.getSelectedVariantName();
    }

    public ExperimentBase(Builder builder) {
        experimentName = builder.experimentName;
        variantBlock = builder.block;
        variantMap = builder.variants;
    }

    public static abstract class Builder {
        public final ExperimentBlock block;
        public final String experimentName;
        public final String tag;
        public final HashMap variants = new HashMap();

        public Builder(@NonNull String experimentName, @NonNull String tag) {
            // Only experimentName is checked at runtime here; tag may still be null.
            if (experimentName == null) throw new IllegalArgumentException(
                    "experimentName parameter cannot be null");
            this.experimentName = experimentName;
            this.tag = tag;
            block = new ExperimentBlock(this, experimentName);
        }
    }
}
