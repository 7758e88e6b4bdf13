// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// The request keeps what the app puts on it, as the SDK's request does.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdManagerAdRequest {
    private final Builder builder;

    private AdManagerAdRequest(Builder builder) {
        this.builder = builder;
    }

    public Bundle getCustomTargeting() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : builder.targeting.entrySet()) bundle.putString(e.getKey(), e.getValue());
        return bundle;
    }

    public List<String> getKeywords() {
        return builder.keywords;
    }

    public static final class Builder {
        final Map<String, String> targeting = new LinkedHashMap<>();
        final List<String> keywords = new ArrayList<>();
        final List<Bundle> networkExtras = new ArrayList<>();
        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addCustomTargeting_2(String key, String value) {
            targeting.put(key, value);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.add(extras);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
