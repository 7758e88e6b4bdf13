/*
 * Final activity that adds nothing and takes all behavior from GDPRBaseActivity.
 */
package com.velvera.consent.gdpr.activity;

public final class GDPRConsentActivity extends GDPRBaseActivity {
}
