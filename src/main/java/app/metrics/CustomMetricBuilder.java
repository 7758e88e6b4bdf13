package app.metrics;

import app.apslog.ApsMetricsLogger;
import app.apslog.types.LogCategory;
import app.apslog.types.LogLevel;

import kotlin.Unit;

import app.serialization.MetricsSerializer;

import apsmetrics.MetricsCustomEventInfo;
import apsmetrics.MetricsCustomModel;
import apsmetrics.MetricsEventHolder;

import org.json.JSONObject;

/**
 * Builds the JSON payload for a custom metrics event from three mutable fields that are set before
 * buildPayload is called. buildPayload wraps the event name, partner and extras in a holder and
 * serializes it as eventProperties. It nests that under Data with the source, time, name and
 * category, and adds a clock-based PartitionKey. A null event name gives null. A RuntimeException
 * during building is logged and also gives null.
 */
public final class CustomMetricBuilder {
    public String eventName;
    public JSONObject extras;
    public String partner;

    public final JSONObject buildPayload() {
        JSONObject result;
        try {
            try {
                String str = this.eventName;
                // A null eventName skips building, falls through to the null result, and logs
                // nothing.
                if (str != null) {
                    MetricsEventHolder metricsEventHolder = new MetricsEventHolder(new MetricsCustomModel(new MetricsCustomEventInfo(str, this.partner, this.extras)));
                    JSONObject payload = new JSONObject();
                    JSONObject eventProperties = new MetricsSerializer(metricsEventHolder).toJson();
                    JSONObject data = new JSONObject();
                    data.put("eventSource", "aps_android_sdk");
                    // The clock is read again for PartitionKey, so the two timestamps can differ
                    // by a few milliseconds.
                    data.put("eventTime", System.currentTimeMillis());
                    data.put("eventName", str);
                    data.put("eventCategory", "custom");
                    data.put("eventProperties", eventProperties);
                    Unit unit = Unit.INSTANCE;
                    payload.put("Data", data);
                    payload.put("PartitionKey", System.currentTimeMillis());
                    result = payload;
                    return result;
                }
            } catch (RuntimeException e) {
                // Only RuntimeException is logged and turned into null. Any other Throwable
                // reaches the outer catch.
                ApsMetricsLogger.log(LogLevel.FATAL, LogCategory.EXCEPTION, "Error builing the custom metrics object from builder", e);
            }
            result = null;
            return result;
        } catch (Throwable th) {
            // Rethrows the original Throwable unchanged, without wrapping it.
            throw sneakyRethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
