package app.bloom;

import app.ats.helper.ConfigCheckContinuation;
import app.ats.helper.ConfigFetcher;
import app.selmemex.network.ApiServiceFactory;
import app.preferences.PreferenceStore;

import com.android.billingclient.api.m0;

/**
 * Always reports the configuration as current, whatever the stored configuration holds.
 */
public final class DisabledSyncTask extends ConfigFetcher {

    public DisabledSyncTask(ApiServiceFactory apiServiceFactory, m0 billingClient, PreferenceStore preferenceStore) {
        super(apiServiceFactory, billingClient, preferenceStore);
    }

    @Override
    public Object isConfigurationOutdated(ConfigCheckContinuation continuation) {
        return Boolean.FALSE;
    }
}
