/*
 * Loads a fixed set of service keys and client identifiers from a string map into final fields,
 * once, at construction. The constructor stores the map first and then resolves each field through
 * getProperty. Construction therefore fails with an Exception at the first key that is absent or
 * mapped to null, and callers get either a fully populated object or none.
 */
package app.config;

import androidx.compose.runtime.internal.StabilityInferred;
import java.util.HashMap;

@StabilityInferred(parameters = 0)
public final class AnalyticsKeys {
    public final HashMap properties;
    public final String cordialAccountKey;
    public final String cordialChannelKeyRelease;
    public final String adjustIoAppToken;
    public final String nielsenProductKey;
    public final String googleAnalyticsAccountIdProd;
    public final String branchIoLiveKey;
    public final String userStoragePassword;
    public final String auth0StageClientId;
    public final String auth0ProdClientId;
    public final String oneTrustId;
    public final String amazonAdSdkKey;
    public final String comscoreCustomerC2;
    public final String youtubeDeveloperKey;
    public final String selmeMexId;
    public final String firstEmptyValue;
    public final String secondEmptyValue;
    public final String thirdEmptyValue;

    public AnalyticsKeys(HashMap properties) throws Exception {
        // Must be assigned before any getProperty call below, since getProperty reads this field.
        this.properties = properties;
        ConfigType[] types = ConfigType.values();
        // Lookup keys are exact and case-sensitive; for example, branchIoLiveKey below is read
        // from the key spelled branchIOLiveKey.
        this.googleAnalyticsAccountIdProd = this.getProperty("googleAnalyticsAccountIdProd");
        this.branchIoLiveKey = this.getProperty("branchIOLiveKey");
        // These three fields are set directly and never looked up, so they cannot cause a
        // missing-key failure.
        this.firstEmptyValue = "";
        this.secondEmptyValue = "";
        this.thirdEmptyValue = "";
        this.cordialChannelKeyRelease = this.getProperty("cordialChannelKeyRelease");
        this.comscoreCustomerC2 = this.getProperty("comscoreCustomerC2");
        this.adjustIoAppToken = this.getProperty("adjustIoAppToken");
        this.youtubeDeveloperKey = this.getProperty("youtubeDeveloperKey");
        this.nielsenProductKey = this.getProperty("nielsenProductKey");
        this.amazonAdSdkKey = this.getProperty("amazonAdSdkKey");
        this.userStoragePassword = this.getProperty("userStoragePassword");
        this.cordialAccountKey = this.getProperty("cordialAccountKey");
        this.oneTrustId = this.getProperty("oneTrustId");
        this.auth0ProdClientId = this.getProperty("auth0ProdClientId");
        this.auth0StageClientId = this.getProperty("auth0StageClientId");
        this.selmeMexId = this.getProperty("selmeMexId");
    }

    /**
     * Only null is rejected, so an empty string stored under the key is returned unchanged. A
     * value that is not a String fails the cast with ClassCastException before the null check is
     * reached.
     */
    public final String getProperty(String key) throws Exception {
        String value = (String)this.properties.get(key);
        if (value == null) {
            throw new Exception(android.support.v4.media.b_2.d("property ", key, " not found"));
        } else {
            return value;
        }
    }
}
