/*
 * Supplies the analytics context for the LGPD consent screen as a no-argument Kotlin function
 * object. The single shared INSTANCE is handed to a lazy initializer, so the ContextData is built
 * on first use.
 */
package com.velvera.consent.lgpd;

import com.velvera.common.analytics.data.ContextPageType;
import com.velvera.common.analytics.subscriptions.ContextData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

 final class ContextDataProvider extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        return createContextData();
    }

    /**
     * Builds the ContextData for the LGPD consent screen.
     */
    public final ContextData createContextData() {
        return new ContextData(
                ContextPageType.consent,
                "lgpd"
        );
    }

    public static final ContextDataProvider INSTANCE
            = new ContextDataProvider();

    ContextDataProvider() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }
}
