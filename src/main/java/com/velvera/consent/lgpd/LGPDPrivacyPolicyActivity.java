/*
 * Shows the LGPD consent screen. The description text carries one clickable phrase that opens the
 * privacy policy in a web view, and the OK button records consent and moves on. onCreate wires up
 * both paths. The OK path saves consent through LgpdConsentSaver, then starts the intent from
 * buildIntent and finishes this activity. Analytics context comes from a ContextData built lazily
 * through ContextDataProvider.
 */
package com.velvera.consent.lgpd;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.velvera.common.analytics.subscriptions.ContextData;
import com.velvera.consent.R;
import com.velvera.consent.gdpr.activity.GDPRBaseActivity;
import com.velvera.consent.gdpr.activity.GDPRWebViewActivity;
import urls.ConsentUrls;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import logging.Logger2;

public final class LGPDPrivacyPolicyActivity extends GDPRBaseActivity {

  private final Lazy contextDataLazy = LazyKt
      .lazy((Function0) ContextDataProvider.INSTANCE);

  /**
   * Static entry point that lets the anonymous ClickableSpan reach the private page-opening
   * method.
   */
  public static final void launchPrivacyPolicy(LGPDPrivacyPolicyActivity activity) {
    activity.openPrivacyPolicyPage();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lgpd_consent);
    ((TextView) findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        onOkClicked();
      }
    });
    String span = getResources().getString(R.string.lgpd_consent_span);
    Intrinsics.checkNotNullExpressionValue(span, "resources.getString(R.string.lgpd_consent_span)");
    String description = getResources().getString(R.string.lgpd_consent_description);
    Intrinsics.checkNotNullExpressionValue(description, "resources.getString(R.st\u2026lgpd_consent_description)");
    SpannableStringBuilder wordToSpan = new SpannableStringBuilder(description);
    final int startPosition = StringsKt.indexOf(description, span, 0, false);
    // The end index is exclusive; a phrase found at 10 with length 7 is spanned over characters 10
    // to 16.
    int endPosition = startPosition + span.length();
    ClickableSpan clickableSpan = new ClickableSpan() {
      public void onClick(View textView) {
        Intrinsics.checkNotNullParameter(textView, "p0");
        launchPrivacyPolicy(LGPDPrivacyPolicyActivity.this);
      }
    };
    // INCLUSIVE_INCLUSIVE makes the span grow if text is later inserted at either of its edges.
    wordToSpan.setSpan(clickableSpan, startPosition, endPosition, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    TextView textView = (TextView) findViewById(R.id.description);
    Intrinsics.checkNotNullExpressionValue(textView, "textView");
    textView.setText(wordToSpan);
    textView.setClickable(true);
    // LinkMovementMethod passes taps on the text to ClickableSpan.onClick; without it the phrase
    // would not respond.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }

    /**
     * The intent carries the privacy policy URI from ConsentUrls as its data, for the web view
     * activity to load.
     */
    private void openPrivacyPolicyPage() {
        Intent privacyPolicyWebActivity = new Intent(this, GDPRWebViewActivity.class)
                .setData(ConsentUrls.INSTANCE.privacyPolicyUri(this));
        Intrinsics.checkNotNullExpressionValue(privacyPolicyWebActivity, "Intent(this, GDPRWebView\u2026etPrivacyPolicyUrl(this))");
        startActivity(privacyPolicyWebActivity);
    }

    @Override
    public void onOkClicked() {
        super.onOkClicked();
        // If saving consent or starting the next screen throws, the error is logged and finish is
        // skipped, so the activity stays open.
        try {
            new LgpdConsentSaver(this).saveConsent();
            startActivity(buildIntent());
            finish();
        } catch (Exception e) {
            Logger2.logError(e, "Error finishing LGPD activity");
        }
    }

    @Override
    public ContextData getContextData() {
        // The first call builds the ContextData; later calls return the same object.
        return (ContextData) contextDataLazy.getValue();
    }
}
