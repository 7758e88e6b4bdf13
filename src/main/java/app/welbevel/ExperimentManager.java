package app.welbevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvera.androidabframework.data.Experiment;
import com.velvera.androidabframework.data.VariantBlockInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.core.InitReturnCode;

/**
 * The A/B experiment registry: holds the defined experiments and flags, the variant each was
 * assigned, and runs the variant blocks that experiments register. Assignments are kept in the
 * default preferences ("ab_variant_" + name, with "ab_payload_" + name), where a sync or the debug
 * A/B screen writes them; a sync loads them and tells the listeners.
 */
public class ExperimentManager {
    public static final String VARIANT_KEY_PREFIX = "ab_variant_";
    public static final String PAYLOAD_KEY_PREFIX = "ab_payload_";
    static final String KEY_CACHED_TIMESTAMP = "key_cached_timestamp";
    static final String KEY_CACHED_EXPERIMENTS = "key_cached_experiments";

    public static final ExperimentManager instance = new ExperimentManager();

    public static ExperimentManager getInstance() { return instance; }

    public SharedPreferences preferences;
    public long cachedTimestamp;
    public final Timing timing = new Timing();
    private final List<Experiment> experiments = new ArrayList<>();
    private final List<ValidationListener> listeners = new ArrayList<>();
    private boolean initialized;

    public static final class Timing {
        public long startTime;
        public long duration;
    }

    public synchronized List<Experiment> getExperiments() {
        loadCache();
        return new ArrayList<>(experiments);
    }

    public List<Experiment> experiments() { return getExperiments(); }

    public synchronized boolean isInitialized() { return initialized; }

    public synchronized Experiment getExperiment(String name) {
        loadCache();
        for (Experiment experiment : experiments) {
            if (experiment.getName().equals(name)) return experiment;
        }
        return null;
    }

    public synchronized void addExperiments(List<Experiment> list) {
        for (Experiment experiment : list) {
            Experiment old = getExperiment(experiment.getName());
            if (old != null) experiments.remove(old);
            experiments.add(experiment);
        }
    }

    public synchronized void addListener(ValidationListener listener) { listeners.add(listener); }

    /** Drops the held and cached experiments so the next sync starts from the definitions. */
    public synchronized void resetCache(Context context) {
        if (preferences != null) preferences.edit().remove(KEY_CACHED_EXPERIMENTS).apply();
        experiments.clear();
        initialized = false;
    }

    /** Loads each experiment's assigned variant, stamps the cache and tells the listeners. */
    public void syncExperiments(Context context) {
        List<ValidationListener> toCall;
        synchronized (this) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            for (Experiment experiment : experiments) {
                String name = experiment.getName();
                experiment.select(preferences.getString(VARIANT_KEY_PREFIX + name, null), 0, 0,
                        preferences.getString(PAYLOAD_KEY_PREFIX + name, null));
            }
            cachedTimestamp = System.currentTimeMillis();
            preferences.edit().putLong(KEY_CACHED_TIMESTAMP, cachedTimestamp)
                    .putString(KEY_CACHED_EXPERIMENTS, toJson().toString()).apply();
            timing.duration = cachedTimestamp - timing.startTime;
            initialized = true;
            toCall = new ArrayList<>(listeners);
        }
        for (ValidationListener listener : toCall) listener.onResult(InitReturnCode.SUCCESS);
    }

    /** Same as {@link #register}; the older spelling. */
    public void initWithConfiguration(String name, Map variantMap, VariantBlockInterface defaultBlock) {
        register(name, variantMap, defaultBlock);
    }

    /**
     * Runs the blocks of an experiment: the default block gets null when no experiment has this
     * name; else the initial block runs, then the block of the selected variant, if any.
     */
    public void register(String name, Map variantMap, VariantBlockInterface defaultBlock) {
        Experiment experiment = getExperiment(name);
        if (experiment == null) {
            defaultBlock.executeBlock(null);
            return;
        }
        defaultBlock.initialExecuteBlock(experiment);
        Object block = variantMap.get(experiment.getSelectedVariantName());
        if (block instanceof VariantBlockInterface) ((VariantBlockInterface) block).executeBlock(experiment);
    }

    /**
     * A start within the cache time (ExperimentInitializer set the preferences but loaded nothing)
     * reads the experiments as the last sync left them.
     */
    private void loadCache() {
        if (!experiments.isEmpty() || preferences == null) return;
        try {
            JSONArray cached = new JSONArray(preferences.getString(KEY_CACHED_EXPERIMENTS, "[]"));
            for (int i = 0; i < cached.length(); i++) {
                JSONObject item = cached.getJSONObject(i);
                JSONArray variants = item.getJSONArray("variants");
                LinkedHashSet<String> names = new LinkedHashSet<>();
                for (int v = 0; v < variants.length(); v++) names.add(variants.getString(v));
                Experiment experiment = new Experiment(item.getString("name"), names,
                        item.getBoolean("featureFlag"), item.getBoolean("payloadEnabled"));
                experiment.select(item.optString("selected", null), 0, 0, item.optString("payload", null));
                experiments.add(experiment);
            }
            initialized = !experiments.isEmpty();
        } catch (JSONException e) {
            experiments.clear();
        }
    }

    private JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (Experiment experiment : experiments) {
            try {
                array.put(new JSONObject()
                        .put("name", experiment.getName())
                        .put("variants", new JSONArray(experiment.getVariants()))
                        .put("featureFlag", experiment.isFeatureFlag())
                        .put("payloadEnabled", experiment.isPayloadEnabled())
                        .put("selected", experiment.getSelectedVariantName())
                        .put("payload", experiment.getPayload()));
            } catch (JSONException ignored) {
                // Names and flags are always valid JSON values.
            }
        }
        return array;
    }
}
