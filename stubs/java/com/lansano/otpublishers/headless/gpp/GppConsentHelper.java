// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.gpp;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansano.otpublishers.headless.gpp.templates.MultiProfileCheck;
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences;
import com.lansano.otpublishers.headless.Internal.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reads the user's consent per category and the GPP settings as the consent SDK stores them: the
 * active profile's preferences in multi-profile mode, else the default user's. Consent is kept
 * under OT_CONSENT_STATUS (category id to 1 given, 0 withdrawn; absent: not asked), sections the
 * app turned off under "disabledSections" of OT_GPP_SERVER_DATA.
 */
public final class GppConsentHelper {
    static final String COMMON_PREFERENCES = "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER";

    private final JSONObject consentStatus;
    private final JSONArray disabledSections;

    public GppConsentHelper(Context context) {
        SharedPreferences common = context.getSharedPreferences(COMMON_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences preferences = MultiProfileCheck.isEnabled(context)
                ? new ProfilePreferences(context, common, common.getString("OT_ACTIVE_PROFILE_ID", ""))
                : common;
        consentStatus = parse(preferences.getString("OT_CONSENT_STATUS", ""));
        JSONArray disabled = parse(preferences.getString("OT_GPP_SERVER_DATA", "")).optJSONArray("disabledSections");
        disabledSections = disabled != null ? disabled : new JSONArray();
    }

    private static JSONObject parse(String json) {
        if (StringUtils.isEmpty(json)) return new JSONObject();
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public boolean isSectionDisabled(String sectionName) {
        for (int i = 0; i < disabledSections.length(); i++) {
            if (sectionName.equals(disabledSections.optString(i))) return true;
        }
        return false;
    }

    public boolean isConsentGiven(String categoryId) {
        return !StringUtils.isEmpty(categoryId) && consentStatus.optInt(categoryId, -1) == 1;
    }

    /** GPP opt-out value: 0 not applicable (no category or not asked), 1 opted out, 2 did not opt out. */
    public int getConsentCode(String categoryId) {
        if (StringUtils.isEmpty(categoryId)) return 0;
        switch (consentStatus.optInt(categoryId, -1)) {
            case 0: return 1;
            case 1: return 2;
            default: return 0;
        }
    }

    /** The two-bit opt-out values of the fields, in the fields' order; a field the map lacks is left out. */
    public static StringBuilder buildSensitiveData(Map<String, Integer> values, String[] fields) {
        StringBuilder bits = new StringBuilder();
        for (String field : fields) {
            Integer value = values.get(field);
            if (value != null) bits.append(GppIntEncoder.encodeInt(value, 2));
        }
        return bits;
    }
}
