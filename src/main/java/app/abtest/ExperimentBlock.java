/*
 * Callback run with an experiment: it logs the selected variant under the builder's tag at most
 * once per name, until a build call resets that name's flag in ExperimentBase.activeExperiments.
 */
package app.abtest;

import com.velvera.androidabframework.data.Experiment;
import com.velvera.androidabframework.data.VariantBlockInterface;

import java.util.concurrent.ConcurrentHashMap;

import logging.Logger2;

public final class ExperimentBlock implements VariantBlockInterface {

    public final ExperimentBase.Builder builder;
    public final String experimentName;

    public ExperimentBlock(ExperimentBase.Builder builder, String experimentName) {
        this.builder = builder;
        this.experimentName = experimentName;
    }

    @Override
    public void initialExecuteBlock(Experiment experiment) {}

    @Override
    public void executeBlock(Experiment experiment) {
        // A null experiment only logs a warning and leaves the shared map untouched, so a later
        // call with an experiment still logs.
        if (experiment == null) {
            Logger2.tag(builder.tag);
            Logger2.warn("ExperimentManager not initialized or experiment not found: " + experimentName);
            return;
        }
        ConcurrentHashMap map = ExperimentBase.activeExperiments;
        // Log the selected variant only when the shared map does not yet mark this name active.
        if (!Boolean.TRUE.equals(map.get(experimentName))) {
            Logger2.tag(builder.tag);
            Logger2.info("A/B Experiment: " +
                    builder.experimentName +
                    ":" +
                    experiment.getSelectedVariantName());
        }
        // Set to TRUE after each non-null call, whether or not it logged, so repeat calls stay
        // silent.
        map.put(builder.experimentName, Boolean.TRUE);
    }
}
