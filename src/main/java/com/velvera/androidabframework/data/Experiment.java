package com.velvera.androidabframework.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One experiment or feature flag as the manager holds it: its definition (name, variants, whether
 * it is a flag) and the variant this install was assigned (none until the manager syncs).
 */
public class Experiment {
    private final String name;
    private final List<String> variants;
    private final boolean featureFlag;
    private final boolean payloadEnabled;
    private int id;
    private int version;
    private String selectedVariantName;
    private String payload;

    public Experiment(String name, Set<String> variants, boolean featureFlag, boolean payloadEnabled) {
        this.name = name;
        this.variants = new ArrayList<>(variants);
        this.featureFlag = featureFlag;
        this.payloadEnabled = payloadEnabled;
    }

    public static List<Experiment> experimentListFromDefinedExperimentMap(DefinedExperimentMap map) {
        List<Experiment> list = new ArrayList<>();
        for (DefinedExperiment defined : map.getExperimentMap().values()) {
            list.add(new Experiment(defined.getExperimentName(), defined.getVariantSet(),
                    defined.getVariantSet().size() == 1 && defined.getVariantSet().contains("on"),
                    defined.isPayloadEnabled()));
        }
        return list;
    }

    /** Sets the assigned variant; a name that is not one of the experiment's variants clears it. */
    public void select(String variantName, int id, int version, String payload) {
        this.selectedVariantName = variants.contains(variantName) ? variantName : null;
        this.id = id;
        this.version = version;
        this.payload = payloadEnabled && selectedVariantName != null ? payload : null;
    }

    public String getName() { return name; }

    public List<String> getVariants() { return variants; }

    public boolean isPayloadEnabled() { return payloadEnabled; }

    public int getId() { return id; }

    public int getVersion() { return version; }

    public boolean isFeatureFlag() { return featureFlag; }

    public String getSelectedVariantName() { return selectedVariantName; }

    /** 1-based position of the selected variant among the defined ones, 0 for none. */
    public int getSelectedVariantId() { return variants.indexOf(selectedVariantName) + 1; }

    public String getPayload() { return payload; }

    public boolean hasSelectedVariant() { return selectedVariantName != null && !selectedVariantName.isEmpty(); }
}
