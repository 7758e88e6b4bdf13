package com.velvera.consent.lgpd;

import com.velvera.common.analytics.data.CalrolinV3Properties;
import com.velvera.common.analytics.subscriptions.ContextData;

import d.g.b.m;

 /**
  * Shared singleton. invoke builds a new ContextData with page type consent and the name "lgpd" on
  * every call.
  */
 final class ContextDataProvider extends m implements d.g.a.a_2 {
    @Override
    public Object invoke() {
        return createContextData();
    }

    /**
     * Builds the ContextData for the LGPD consent screen.
     */
    public final ContextData createContextData() {
        return new ContextData(
                CalrolinV3Properties.ContextPageType.consent,
                "lgpd"
        );
    }

    public static final ContextDataProvider INSTANCE
            = new ContextDataProvider();

    ContextDataProvider() {
        super(0);
    }
}
