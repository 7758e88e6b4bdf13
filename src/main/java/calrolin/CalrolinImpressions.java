package calrolin;

import com.velvera.common.analytics.CalrolinV3Client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports that a unit (feed, video, wishlist, buzz, ...) with the given id was seen, as one Calrolin
 * v3 impression event.
 */
public final class CalrolinImpressions {
    private CalrolinImpressions() {}

    /** Sends an impression of the unit {@code unitType} with id {@code id}; nothing without a session. */
    public static void send(CalrolinV3Client client, String unitType, String id, Object payload) {
        if (!client.isSessionStarted()) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("type", "app_impression");
            event.put("source", CalrolinV3Client.SOURCE_NAME_BF);
            event.put("event_ts", System.currentTimeMillis());
            event.put("unit_type", unitType);
            event.put("item_id", id);
            event.put("item_type", payload.getClass().getSimpleName());
            client.send(event.toString());
        } catch (JSONException e) {
            // JSONObject.put only throws for non-finite numbers, which are never passed here
        }
    }
}
