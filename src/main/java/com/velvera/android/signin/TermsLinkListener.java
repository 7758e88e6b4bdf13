/*
 * Handles link taps in sign-in text by recording a sign-in event, then posting the tapped URL to
 * the view model's auth URL holder.
 */
package com.velvera.android.signin;

import app.ui.links.UrlClickMovementMethod;

public final class TermsLinkListener implements UrlClickMovementMethod.UrlCallback {
    public final SignInFragment signInFragment;

    public TermsLinkListener(SignInFragment signInFragment) {
        this.signInFragment = signInFragment;
    }

    @Override
    public final void onUrlClick(String url) {
        // The match is case-sensitive, so "Privacy" in a URL falls through to the "useragreement"
        // event.
        if (kotlin.text.StringsKt.contains(url, "privacy", false)) {
            this.signInFragment.trackSignInEvent("privacy", url);
        } else {
            this.signInFragment.trackSignInEvent("useragreement", url);
        }
        SignInViewModel viewModel = this.signInFragment.getViewModel();
        // Throws NullPointerException if getViewModel returned null.
        viewModel.getClass();
        viewModel.getAuthUrl().postValue(url);
    }
}
