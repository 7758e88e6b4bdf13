/*
 * Configuration fetcher that always answers false to isConfigurationOutdated, passing its
 * constructor arguments straight to ConfigFetcher and overriding nothing else.
 */
package app.bloom;

import app.ats.helper.ConfigFetcher;
import app.selmemex.network.ApiServiceFactory;
import app.preferences.PreferenceStore;

import com.android.billingclient.api.m0;

import kotlin.coroutines.Continuation;

public final class DisabledSyncTask extends ConfigFetcher {

    public DisabledSyncTask(ApiServiceFactory apiServiceFactory, m0 billingClient, PreferenceStore preferenceStore) {
        super(apiServiceFactory, billingClient, preferenceStore);
    }

    @Override
    public Object isConfigurationOutdated(Continuation continuation) {
        return Boolean.FALSE;
    }
}
