/*
 * Builds and stores the Utah (UCPA) section of a GPP consent string with the same flow as the US
 * National builder but a smaller field set. saveUtahString returns early when the UCPA section is
 * disabled, calls buildUtahString, and saves a non-empty result to the default shared preferences.
 * buildUtahString reads GPP server data from profile-scoped or common preferences, derives consent
 * codes for sale, targeted ads, known-child sale and eight sensitive categories, and encodes them
 * in a fixed field order. Missing, unparseable or empty category data gives an empty string.
 */
package com.lansano.otpublishers.headless.gpp.templates;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.lansano.otpublishers.headless.Internal.JsonUtils;
import com.lansano.otpublishers.headless.Internal.Log.OTLogger;
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences;
import com.lansano.otpublishers.headless.Internal.StringUtils;
import com.lansano.otpublishers.headless.gpp.GppConfigHandler;
import com.lansano.otpublishers.headless.gpp.GppConsentHelper;
import com.lansano.otpublishers.headless.gpp.GppIntEncoder;
import com.lansano.otpublishers.headless.gpp.GppSectionFilter;
import com.lansano.otpublishers.headless.gpp.GppStringEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UtahGppTemplate {

    public final Context context;

    public UtahGppTemplate(@NonNull Context appContext) {
        this.context = appContext;
    }

    /**
     * Any exception is logged and dropped, leaving the earlier stored value untouched.
     */
    public final void saveUtahString() {
        try {
            GppConsentHelper gppConsentHelper = new GppConsentHelper(context);
            if (gppConsentHelper.isSectionDisabled("UCPA")) {
                return;
            }

            String uctString = buildUtahString();

            OTLogger.log("OneTrust", 4, "Gpp - UCPA (Utah) String : " + uctString);

            // Empty output is not saved, so it never overwrites a previous string.
            if (!StringUtils.isEmpty(uctString)) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                sharedPreferences.edit().putString("IABGPP_11_String", uctString).apply();
            }
        } catch (Exception e) {
            OTLogger.log("OneTrust", 6, "computeUtahString failed:" + e);
        }
    }

    public final String buildUtahString() throws JSONException {

        Context appContext = this.context;
        SharedPreferences commonPreferences = appContext.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE);

        SharedPreferences preferences = null;
        boolean isProfileEnabled = MultiProfileCheck.isEnabled(appContext);

        // Server data comes from the active profile's preferences when MultiProfileCheck.isEnabled
        // returns true, otherwise from the common preferences.
        if (isProfileEnabled) {
            String activeProfileId = commonPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
            preferences = new ProfilePreferences(appContext, commonPreferences, activeProfileId);
        }


        new GppConfigHandler(appContext);

        // preferences is non-null exactly when isProfileEnabled is true.
        String serverVal = (isProfileEnabled ? preferences : commonPreferences).getString("OT_GPP_SERVER_DATA", "");

        JSONObject serverDataJson;

        // Malformed stored data is logged and becomes an empty object, which then leads to an
        // empty result.
        if (!StringUtils.isEmpty(serverVal)) {

            try {
                serverDataJson = new JSONObject(serverVal);
            } catch (JSONException e) {
                OTLogger.c("OneTrust", 6, "GPPStringHandlergetGppData failed :" + e);
                serverDataJson = new JSONObject();
            }
        } else {
            serverDataJson = new JSONObject();
        }

        if (serverDataJson.has("categoryIds")) {
            JSONObject categoryIdsJson = serverDataJson.getJSONObject("categoryIds");
            JSONObject generalJson = new JSONObject();

            // Without a non-empty general object every optBoolean below reads false, so sensitive
            // data and MSPA stay at their defaults.
            if (serverDataJson.has("general") && !JsonUtils.isEmpty(serverDataJson.getJSONObject("general")))
                generalJson = serverDataJson.getJSONObject("general");

            // An empty categoryIds object ends the build with an empty string.
            if (JsonUtils.isEmpty(categoryIdsJson)) {
                return "";
            }

            GppConsentHelper gppConsentHelper = new GppConsentHelper(appContext);

            // jsonKey1 and jsonKey2 hold the sale and targeted-ad category ids; sharingNotice
            // becomes 1 when consent is given for either, for example sale given and targeting
            // not.
            String jsonKey1 = categoryIdsJson.optString("salePI");
            String jsonKey2 = categoryIdsJson.optString("targetedAd");
            // Check if consent is given by either key
            boolean isSharingNoticeOptedOut = gppConsentHelper.isConsentGiven(jsonKey1) || gppConsentHelper.isConsentGiven(jsonKey2);

            // These lookups read the same categories as jsonKey1 and jsonKey2.
            boolean isSaleOptOutNoticeOptedOut = gppConsentHelper.isConsentGiven(categoryIdsJson.optString("salePI"));
            boolean isTargetedAdFlagSet = gppConsentHelper.isConsentGiven(categoryIdsJson.optString("targetedAd"));

            // Fetch optOut values from gppConsentHelper and categoryIdsJson
            int saleOptOut = gppConsentHelper.getConsentCode(jsonKey1);
            int targetOptOut = gppConsentHelper.getConsentCode(jsonKey2);

            // The known-child code is read regardless of any general flag and encoded as one
            // width-2 field; a missing key reaches getConsentCode as an empty id.
            String knownChildApplicableKey = "knownChildSell";
            int knownChildApplicable  = gppConsentHelper.getConsentCode(categoryIdsJson.optString(knownChildApplicableKey));

            // All eight codes stay 0 unless general.sensitiveDataProcessApplicable is true.
            int sensitiveDataRace = 0;
            int sensitiveDataReligion = 0;
            int sensitiveDataHealth = 0;
            int sensitiveDataSexualOrientation = 0;
            int sensitiveDataImmigration = 0;
            int sensitiveDataGenetic = 0;
            int sensitiveDataBio = 0;
            int sensitiveDataLoc = 0;

            if (generalJson.optBoolean("sensitiveDataProcessApplicable")) {

                sensitiveDataRace = gppConsentHelper.getConsentCode(categoryIdsJson.optString("race"));
                sensitiveDataReligion = gppConsentHelper.getConsentCode(categoryIdsJson.optString("religion"));
                sensitiveDataSexualOrientation = gppConsentHelper.getConsentCode(categoryIdsJson.optString("sexualOrientation"));
                sensitiveDataImmigration = gppConsentHelper.getConsentCode(categoryIdsJson.optString("immigration"));
                sensitiveDataHealth = gppConsentHelper.getConsentCode(categoryIdsJson.optString("health"));
                sensitiveDataGenetic = gppConsentHelper.getConsentCode(categoryIdsJson.optString("genetic"));
                sensitiveDataBio = gppConsentHelper.getConsentCode(categoryIdsJson.optString("biometric"));
                sensitiveDataLoc = gppConsentHelper.getConsentCode(categoryIdsJson.optString("geolocation"));
            }
            // Create a map to associate fields with their values
            Map<String, Integer> sensitiveDataMap = new HashMap<>();
            // Slots sdp1 to sdp8 receive race, religion, sexual orientation, immigration, health,
            // genetic, biometric and geolocation, an order that differs from the US National
            // builder.
            SensitiveDataFields.putPair(sensitiveDataRace, sensitiveDataMap, "sdp1", sensitiveDataReligion, "sdp2");
            SensitiveDataFields.putPair(sensitiveDataSexualOrientation, sensitiveDataMap, "sdp3", sensitiveDataImmigration, "sdp4");
            SensitiveDataFields.putPair(sensitiveDataHealth, sensitiveDataMap, "sdp5", sensitiveDataGenetic, "sdp6");
            SensitiveDataFields.putPair(sensitiveDataBio, sensitiveDataMap, "sdp7", sensitiveDataLoc, "sdp8");

            // Build the sensitive data string
            String[] sensitiveDataFields = {
                    "sdp1", "sdp2",
                    "sdp3", "sdp4",
                    "sdp5", "sdp6",
                    "sdp7", "sdp8"
            };

            // The array, not the unordered map, supplies the sdp1 to sdp8 sequence.
            StringBuilder sensitiveDataConsentString = GppConsentHelper.buildSensitiveData(sensitiveDataMap, sensitiveDataFields);

            // Any '1' in the built string sets sensitiveDataProcessingNotice; this section has no
            // separate limit notice.
            boolean isAnySensitiveDataOptedOut = sensitiveDataConsentString.toString().contains("1");

            //MSPA
            boolean isMspaEnabled = generalJson.optBoolean("isMSPAEnabled");
            int mspaServiceProvider = 0;
            int mspaOptOut = 0;
            // mspaCovered is 1 or 2 by the enabled flag, and both mode fields stay 0 unless MSPA
            // is enabled with a non-empty mode.
            int mspaCovered = isMspaEnabled ? 1 : 2;

            if (isMspaEnabled && !StringUtils.isEmpty(generalJson.optString("mspaOptionMode"))) {
                String optionKey = generalJson.optString("mspaOptionMode");
                // Only the exact, case-sensitive "Opt-Out" gives mspaOptOut 1 and
                // mspaServiceProvider 2; any other non-empty value gives the reverse.
                boolean isMspaOptOutMode = "Opt-Out".equals(optionKey);
                mspaOptOut = isMspaOptOutMode ? 1 : 2;
                mspaServiceProvider = !isMspaOptOutMode ? 1 : 2;
            }

            // The map is unordered, so fieldOrder alone fixes the layout and its names must match
            // these keys exactly.
            Map<String, Object> sectionFields = new HashMap<>();


            // Version is 1 at width 6; this section has no sharing opt-out, sharing opt-out notice
            // or personal-data field.
            sectionFields.put("Version", GppIntEncoder.encodeInt(1, 6));
            sectionFields.put("sharingNotice", GppIntEncoder.encodeInt(isSharingNoticeOptedOut ? 1 : 0, 2));
            sectionFields.put("saleOptOutNotice", GppIntEncoder.encodeInt(isSaleOptOutNoticeOptedOut ? 1 : 0, 2));
            sectionFields.put("targetingAdNotice", GppIntEncoder.encodeInt(isTargetedAdFlagSet ? 1 : 0, 2));
            sectionFields.put("sensitiveDataProcessingNotice", GppIntEncoder.encodeInt((isAnySensitiveDataOptedOut ? 1 : 0), 2));
            sectionFields.put("saleOptOut", GppIntEncoder.encodeInt(saleOptOut, 2));
            sectionFields.put("targetOptOut", GppIntEncoder.encodeInt(targetOptOut, 2));
            sectionFields.put("knownChildApplicable", GppIntEncoder.encodeInt(knownChildApplicable, 2));
            sectionFields.put("sensitiveDataOptOut", sensitiveDataConsentString.toString());
            sectionFields.put("mspaCovered", GppIntEncoder.encodeInt(mspaCovered, 2));
            sectionFields.put("mspaOptOutMode", GppIntEncoder.encodeInt(mspaOptOut, 2));
            sectionFields.put("mspaServiceProvMode", GppIntEncoder.encodeInt(mspaServiceProvider, 2));

            // Define the order of fields
            String[] fieldOrder = {
                    "Version",
                    "sharingNotice",
                    "saleOptOutNotice",
                    "targetingAdNotice",
                    "sensitiveDataProcessingNotice",
                    "saleOptOut",
                    "targetOptOut",
                    "sensitiveDataOptOut",
                    "knownChildApplicable",
                    "mspaCovered",
                    "mspaOptOutMode",
                    "mspaServiceProvMode"
            };

            // fieldOrder places sensitiveDataOptOut before knownChildApplicable, unlike the order
            // of the puts above.
            String encodeSection = GppSectionFilter.encodeSections(
                    sectionFields,
                    fieldOrder
            );

            return GppStringEncoder.encode(encodeSection);
        }
        // Reached when the server data lacks categoryIds, including when it was empty or
        // unparseable.
        return "";
    }

}
