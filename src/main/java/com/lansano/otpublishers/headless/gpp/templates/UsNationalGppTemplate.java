/*
 * Builds and stores the US National section of a GPP consent string from server-supplied
 * configuration and the user's stored consent choices. saveUsNationalString is the entry point: it
 * returns early when the USNATIONAL section is disabled, calls buildUsNationalString, and writes a
 * non-empty result to the default shared preferences. buildUsNationalString reads the GPP server
 * data as JSON from profile-scoped or common preferences, turns each category id into a consent
 * code through GppConsentHelper, encodes every field, and joins them in a fixed order before a
 * final encoding step. Missing, unparseable or empty category data yields an empty string, which
 * is never stored.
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

/**
 * Holds only the context, so nothing is cached between calls and each build rereads the current
 * preferences.
 */
public final class UsNationalGppTemplate {

    public final Context context;

    public UsNationalGppTemplate(@NonNull Context appContext) {
        this.context = appContext;
    }

    /**
     * Every exception is caught and logged, so a failure while building leaves any previously
     * stored value unchanged instead of reaching the caller.
     */
    public final void saveUsNationalString() {
        try {
            GppConsentHelper gppConsentHelper = new GppConsentHelper(context);
            if (gppConsentHelper.isSectionDisabled("USNATIONAL")) {
                return;
            }

            String usNationalString = buildUsNationalString();
            OTLogger.log("OneTrust", 4, "Gpp - US NATIONAL String : " + usNationalString);

            // An empty result is not written, so an earlier string under this key is kept rather
            // than cleared.
            if (!StringUtils.isEmpty(usNationalString)) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                sharedPreferences.edit().putString("IABGPP_7_String", usNationalString).apply();
            }
        } catch (Exception e) {
            OTLogger.log("OneTrust", 6, "computeUSNationalString failed:" + e);
        }
    }

    public final String buildUsNationalString() throws JSONException {

        Context appContext = this.context;
        // The common preferences supply the active profile id, and they are also the data source
        // when MultiProfileCheck.isEnabled returns false.
        SharedPreferences commonPreferences = appContext.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE);

        SharedPreferences preferences = null;
        boolean isProfileEnabled = MultiProfileCheck.isEnabled(appContext);

        // With profiles enabled, server data is read through a ProfilePreferences for the active
        // id; a missing id is passed on as the empty string.
        if (isProfileEnabled) {
            String activeProfileId = commonPreferences.getString("OT_ACTIVE_PROFILE_ID", "");
            preferences = new ProfilePreferences(appContext, commonPreferences, activeProfileId);
        }

        new GppConfigHandler(appContext);

        // preferences is non-null exactly when isProfileEnabled is true, so this choice never
        // reads from a null object.
        String serverVal = (isProfileEnabled ? preferences : commonPreferences)
                .getString("OT_GPP_SERVER_DATA", "");

        JSONObject serverDataJson;

        // Unparseable stored data is logged and replaced by an empty object, which has no
        // categoryIds and so makes the method return an empty string.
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
            // general is optional; when it is missing or empty, generalJson stays empty and every
            // optBoolean below reads false, which turns off the known-child, sensitive-data and
            // MSPA branches.
            if (serverDataJson.has("general") && !JsonUtils.isEmpty(serverDataJson.getJSONObject("general"))) {
                generalJson = serverDataJson.getJSONObject("general");
            }
            // An empty categoryIds object returns an empty string before any consent lookup or
            // encoding happens.
            if (JsonUtils.isEmpty(categoryIdsJson)) {
                return "";
            }

            GppConsentHelper gppConsentHelper = new GppConsentHelper(appContext);

            // These three flags feed the notice fields; sharePI drives both sharingNotice and
            // sharingOptOutNotice below.
            boolean isSharePIFlagSet = gppConsentHelper.isConsentGiven(categoryIdsJson.optString("sharePI"));
            boolean isSalePIFlagSet = gppConsentHelper.isConsentGiven(categoryIdsJson.optString("salePI"));
            boolean isTargetedAdFlagSet = gppConsentHelper.isConsentGiven(categoryIdsJson.optString("targetedAd"));

            // get optOut values of the sale, sharing, targeting and personal data fields
            int saleOptOut = gppConsentHelper.getConsentCode(categoryIdsJson.optString("salePI"));
            int sharingOptOut = gppConsentHelper.getConsentCode(categoryIdsJson.optString("sharePI"));
            int targetOptOut = gppConsentHelper.getConsentCode(categoryIdsJson.optString("targetedAd"));
            // optString returns an empty string for a missing key, so an absent category still
            // reaches getConsentCode as an empty id.
            int personalDataOptOut = gppConsentHelper.getConsentCode(
                    categoryIdsJson.optString("personalData")
            );

            // Both known-child codes stay 0 unless general.knownChildApplicable is true.
            int knownChildSale  = 0;
            int knownChildShare  = 0;

            if (generalJson.optBoolean("knownChildApplicable")) {
                String aboveAgeOptOutStr = "personalDataConsentAboveAge";
                String belowAgeOptOutStr = "personalDataConsentBelowAge";
                // The above-age category fills the knownChildSell slot and the below-age category
                // fills the knownChildShare slot.
                knownChildSale = gppConsentHelper.getConsentCode(categoryIdsJson.optString(aboveAgeOptOutStr));
                knownChildShare = gppConsentHelper.getConsentCode(categoryIdsJson.optString(belowAgeOptOutStr));
            }

            // Create a map to associate fields with their values
            Map<String, Integer> kacMap = new HashMap<>();
            kacMap.put("knownChildSell", knownChildSale);
            kacMap.put("knownChildShare", knownChildShare);

            StringBuilder kacConsentString = new StringBuilder();
            String[] kacFields = {"knownChildSell",
                    "knownChildShare"};

            // Iterate through the fields and check if they exist in the map
            for (String field : kacFields) {
                // Both keys were just put, so this check never skips and the result is always two
                // encoded values, sell then share; with the flag off it is encodeInt(0, 2)
                // appended twice.
                Integer optOutValue = kacMap.get(field);
                if (optOutValue != null) {
                    kacConsentString.append(GppIntEncoder.encodeInt(optOutValue, 2));
                }
            }
            // These key names are assigned only when sensitive processing applies; otherwise they
            // stay empty and all twelve codes below stay 0.
            String sensitiveDataRace = "";
            String sensitiveDataReligion = "";
            String sensitiveDataHealth = "";
            String sensitiveDataSexualOrientation = "";
            String sensitiveDataImmigration = "";
            String sensitiveDataGenetic = "";
            String sensitiveDataBio = "";
            String sensitiveDataLoc = "";
            String sensitiveDataSensitiveData = "";
            String sensitiveDataSensitiveSI = "";
            String sensitiveDataUnionMembership = "";
            String sensitiveDataConsAbtHealth = "";

            int sensitiveRace = 0;
            int sensitiveReligion = 0;
            int sensitiveHealth = 0;
            int sensitiveSexualOrientation = 0;
            int sensitiveImmigration = 0;
            int sensitiveGenetic = 0;
            int sensitiveBio = 0;
            int sensitiveLoc = 0;
            int sensitiveData = 0;
            int sensitiveSI = 0;
            int sensitiveUnionMembership = 0;
            int sensitiveConsAbtHealth = 0;

            if (generalJson.optBoolean("sensitiveDataProcessApplicable")) {

                sensitiveDataRace = "race";
                sensitiveDataReligion = "religion";
                sensitiveDataHealth = "health";
                sensitiveDataSexualOrientation = "sexualOrientation";
                sensitiveDataImmigration = "immigration";
                sensitiveDataGenetic = "genetic";
                sensitiveDataBio = "biometric";
                sensitiveDataLoc = "geolocation";
                sensitiveDataSensitiveData = "sensitivePI";
                sensitiveDataSensitiveSI = "sensitiveSI";
                sensitiveDataUnionMembership = "unionMembership";
                sensitiveDataConsAbtHealth = "communication";

                // get optOut values of all sensitive data fields
                sensitiveRace = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataRace));
                sensitiveReligion = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataReligion));
                sensitiveHealth = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataHealth));
                sensitiveSexualOrientation = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataSexualOrientation));
                sensitiveImmigration = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataImmigration));
                sensitiveGenetic = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataGenetic));
                sensitiveBio = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataBio));
                sensitiveLoc = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataLoc));
                sensitiveData = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataSensitiveData));
                sensitiveSI = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataSensitiveSI));
                sensitiveUnionMembership = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataUnionMembership));
                sensitiveConsAbtHealth = gppConsentHelper.getConsentCode(categoryIdsJson.optString(sensitiveDataConsAbtHealth));
            }
            // Create a map to associate fields with their values
            Map<String, Integer> sensitiveDataMap = new HashMap<>();
            // Slots sdp1 to sdp12 receive, in order, race, religion, health, sexual orientation,
            // immigration, genetic, biometric, geolocation, sensitivePI, sensitiveSI, union
            // membership and communication; swapping arguments moves a category to another
            // position in the output.
            SensitiveDataFields.putPair(sensitiveRace, sensitiveDataMap, "sdp1", sensitiveReligion, "sdp2");
            SensitiveDataFields.putPair(sensitiveHealth, sensitiveDataMap, "sdp3", sensitiveSexualOrientation, "sdp4");
            SensitiveDataFields.putPair(sensitiveImmigration, sensitiveDataMap, "sdp5", sensitiveGenetic, "sdp6");
            SensitiveDataFields.putPair(sensitiveBio, sensitiveDataMap, "sdp7", sensitiveLoc, "sdp8");
            SensitiveDataFields.putPair(sensitiveData, sensitiveDataMap, "sdp9", sensitiveSI, "sdp10");
            SensitiveDataFields.putPair(sensitiveUnionMembership, sensitiveDataMap, "sdp11", sensitiveConsAbtHealth, "sdp12");

            // Build the sensitive data string
            String[] sensitiveDataFields = {
                    "sdp1", "sdp2", "sdp3",
                    "sdp4", "sdp5", "sdp6",
                    "sdp7", "sdp8", "sdp9",
                    "sdp10", "sdp11", "sdp12"
            };

            // The map has no order of its own, so the array supplies the sdp1 to sdp12 sequence.
            StringBuilder sensitiveDataConsentString = GppConsentHelper.buildSensitiveData(sensitiveDataMap, sensitiveDataFields);

            // A single '1' character anywhere in the built string sets both sensitive-data notice
            // fields below to 1.
            boolean isAnySensitiveDataOptedOut = sensitiveDataConsentString.toString().contains("1");

            //MSPA
            boolean isMspaCovered = generalJson.optBoolean("isMSPAEnabled");
            int mspaServiceProvider = 0;
            int mspaOptOut = 0;
            // mspaCovered is 1 when MSPA is enabled and 2 otherwise; the two mode fields stay 0
            // unless MSPA is enabled and mspaOptionMode is non-empty.
            int mspaCovered = isMspaCovered ? 1 : 2;

            if (isMspaCovered && !StringUtils.isEmpty(generalJson.optString("mspaOptionMode"))) {
                String optionKey = generalJson.optString("mspaOptionMode");
                // The match is exact and case-sensitive: "Opt-Out" gives mspaOptOut 1 and
                // mspaServiceProvider 2, while any other non-empty value gives mspaOptOut 2 and
                // mspaServiceProvider 1.
                boolean isMspaOptOutMode = "Opt-Out".equals(optionKey);
                mspaOptOut = isMspaOptOutMode ? 1 : 2;
                mspaServiceProvider = !isMspaOptOutMode ? 1 : 2;
            }

            // A HashMap keeps no order, so the encoded layout comes from fieldOrder alone, and
            // every key put here must match an entry there exactly.
            Map<String, Object> sectionFields = new HashMap<>();


            // Version is the constant 1 at width 6; every other single-value field uses width 2.
            sectionFields.put("Version", GppIntEncoder.encodeInt(1, 6));
            sectionFields.put("sharingNotice", GppIntEncoder.encodeInt(isSharePIFlagSet ? 1 : 0, 2));
            sectionFields.put("saleOptOutNotice", GppIntEncoder.encodeInt(isSalePIFlagSet ? 1 : 0, 2));
            sectionFields.put("sharingOptOutNotice", GppIntEncoder.encodeInt(isSharePIFlagSet ? 1 : 0, 2));
            sectionFields.put("targetingAdNotice", GppIntEncoder.encodeInt(isTargetedAdFlagSet ? 1 : 0, 2));
            sectionFields.put("sensitiveDataProcessingNotice", GppIntEncoder.encodeInt((isAnySensitiveDataOptedOut ? 1 : 0), 2));
            sectionFields.put("sensitiveDataLimitNotice", GppIntEncoder.encodeInt(isAnySensitiveDataOptedOut ? 1 : 0, 2));
            sectionFields.put("saleOptOut", GppIntEncoder.encodeInt(saleOptOut, 2));
            sectionFields.put("sharingOptOut", GppIntEncoder.encodeInt(sharingOptOut, 2));
            sectionFields.put("targetOptOut", GppIntEncoder.encodeInt(targetOptOut, 2));
            sectionFields.put("personalData", GppIntEncoder.encodeInt(personalDataOptOut, 2));


            // These two entries are strings already built above from several codes, not single
            // encoded values.
            sectionFields.put("knownChildApplicable", kacConsentString.toString());
            sectionFields.put("sensitiveDataOptOut", sensitiveDataConsentString.toString());

            sectionFields.put("mspaCovered", GppIntEncoder.encodeInt(mspaCovered, 2));
            sectionFields.put("mspaOptOutMode", GppIntEncoder.encodeInt(mspaOptOut, 2));
            sectionFields.put("mspaServiceProvMode", GppIntEncoder.encodeInt(mspaServiceProvider, 2));

            // Define the order of fields
            String[] fieldOrder = {
                    "Version",
                    "sharingNotice",
                    "saleOptOutNotice",
                    "sharingOptOutNotice",
                    "targetingAdNotice",
                    "sensitiveDataProcessingNotice",
                    "sensitiveDataLimitNotice",
                    "saleOptOut",
                    "sharingOptOut",
                    "targetOptOut",
                    "sensitiveDataOptOut",
                    "knownChildApplicable",
                    "personalData",
                    "mspaCovered",
                    "mspaOptOutMode",
                    "mspaServiceProvMode",
            };

            // fieldOrder places sensitiveDataOptOut and knownChildApplicable before personalData,
            // which differs from the order of the puts above.
            String encodeSection = GppSectionFilter.encodeSections(
                    sectionFields,
                    fieldOrder
            );

            // The joined section is passed through GppStringEncoder to produce the string that is
            // stored.
            return GppStringEncoder.encode(encodeSection);
        }
        // Reached when the server data has no categoryIds key, which includes empty or unparseable
        // stored data.
        return "";
    }
}
