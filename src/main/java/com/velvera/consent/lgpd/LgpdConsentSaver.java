package com.velvera.consent.lgpd;

import android.content.Context;
import android.content.SharedPreferences;

import preferences.ConsentPreferences;

/**
 * Keeps the reader's consent: the privacy policy accepted and the policy's version, in the consent
 * preferences. The one writer for both consent screens' OK (LGPD's and GDPR's accept).
 */
public final class LgpdConsentSaver {
    private final Context context;

    public LgpdConsentSaver(Context context) {
        this.context = context;
    }

    public void saveConsent() {
        SharedPreferences prefs = new ConsentPreferences(context).getSharedPreferences().getValue();
        prefs.edit()
                .putBoolean("PRIVACY_POLICY_KEY", true)
                .putInt("VERSION_KEY", 1)
                .apply();
    }
}
