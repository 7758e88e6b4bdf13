/*
 * GDPR consent screen: it inflates the consent layout, sends taps on the privacy-policy link and
 * the OK button to debounced listeners, and supplies the consent page context that its base class
 * reports.
 */
package com.velvera.consent.gdpr.activity

import android.os.Bundle
import android.view.View
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.consent.R
import app.consent.gdpr.GdprAcceptClickListener
import app.detail.ProfileOrPrivacyClickListener
import app.ui3.setDebouncedClickListener

class GDPRPrivacyPolicyActivity : GDPRBaseActivity() {

    /**
     * Lazy, so each read of contextData returns the one instance built on first access.
     */
    private val contextDataLazy = lazy {
        ContextData(ContextPageType.consent, "gdpr")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gdpr_consent)
        findViewById<View>(R.id.show_privacy_policy).setDebouncedClickListener(
            ProfileOrPrivacyClickListener(this, 1)
        )
        findViewById<View>(R.id.ok).setDebouncedClickListener(GdprAcceptClickListener(this))
    }

    override val contextData: ContextData
        get() = contextDataLazy.value

}
