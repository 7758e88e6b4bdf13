/*
 * Shared base for sign-in screens that implements the sign-in view contract on top of a presenter,
 * which must be set with setPresenter before the view is destroyed or any result arrives, since
 * getPresenter throws while it is unset. Loading, bookmark-sync progress and error dialogs all go
 * through showDialog, which keeps at most one open by dismissing the previous one. Subclasses
 * start the Google or Facebook proxy activities with request codes 1 and 2, and onActivityResult
 * routes their successful results to the presenter. Teardown detaches the presenter and dismisses
 * any dialog.
 */
package com.velvera.android.ui.profile.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.velvera.android.R;
import com.velvera.android.activity.login.FacebookLoginProxyActivity;
import com.velvera.android.activity.login.GoogleLoginProxyActivity;
import com.velvera.android.ui.dialog.BuzzFeedAlertDialog;
import com.velvera.android.ui.profile.ProfileHost;
import com.velvera.toolkit.util.UrlOpener;
import com.velvera.android.util.ToastUtil;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import logging.Logger2;

public abstract class BaseSignInFragment extends Fragment implements SignInContract.View {
    public static final Companion Companion = new Companion(null);
    public SignInContract.Presenter presenter;
    private HashMap viewCache;
    /**
     * Keeps the last dialog shown even after it is dismissed; each path below only closes it and
     * never clears the field.
     */
    private AlertDialog dialog;

    public SignInContract.Presenter getPresenter() {
        SignInContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return presenter;
    }

    public void setPresenter(SignInContract.Presenter presenter) {
        Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
        this.presenter = presenter;
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getPresenter throws here if setPresenter was never called, and then the dialog below is
        // not dismissed either.
        getPresenter().detach();
        if (this.dialog != null) {
            AlertDialog alertDialog = this.dialog;
            if (alertDialog == null) {
                Intrinsics.throwNpe();
            }
            alertDialog.dismiss();
        }
        clearViewCache();
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            AlertDialog.Builder builder = new BuzzFeedAlertDialog.Builder(getActivity()).withTitle(R.string.buzzfeed_loading).withMessage(R.string.buzzlogin_dialog_login_valid).setProgressBarVisiblilty(true);
            Intrinsics.checkExpressionValueIsNotNull(builder, "BuzzFeedAlertDialog.Buil\u2026ogressBarVisiblilty(true)");
            showDialog(builder);
            return;
        }
        if (this.dialog != null) {
            AlertDialog alertDialog = this.dialog;
            if (alertDialog == null) {
                Intrinsics.throwNpe();
            }
            alertDialog.dismiss();
        }
    }

    @Override
    public void showBookmarkSyncProgress(boolean isLoading) {
        if (isLoading) {
            AlertDialog.Builder builder = new BuzzFeedAlertDialog.Builder(getActivity()).withTitle(R.string.buzzfeed_loading).withMessage(R.string.buzzlogin_bookmark_sync).setProgressBarVisiblilty(true);
            Intrinsics.checkExpressionValueIsNotNull(builder, "BuzzFeedAlertDialog.Buil\u2026ogressBarVisiblilty(true)");
            showDialog(builder);
            return;
        }
        if (this.dialog != null) {
            AlertDialog alertDialog = this.dialog;
            if (alertDialog == null) {
                Intrinsics.throwNpe();
            }
            alertDialog.dismiss();
        }
    }

    @Override
    public void onSignInSuccess() {
        if (this.dialog != null) {
            AlertDialog alertDialog = this.dialog;
            if (alertDialog == null) {
                Intrinsics.throwNpe();
            }
            alertDialog.dismiss();
        }
        FragmentActivity activity = getActivity();
        if (!(activity instanceof ProfileHost)) {
            activity = null;
        }
        ProfileHost profileHost = (ProfileHost) activity;
        if (profileHost != null) {
            profileHost.onSignInComplete();
        }
    }

    @Override
    public void showMessage(@StringRes int message, String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        if (this.dialog != null) {
            AlertDialog alertDialog = this.dialog;
            if (alertDialog == null) {
                Intrinsics.throwNpe();
            }
            alertDialog.dismiss();
        }
        String string = getString(message, username);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(message, username)");
        // The text is shown as it is: getString has already substituted the username, and a
        // second format would read a '%' in the name as a format specifier.
        ToastUtil.show((Activity) getActivity(), string, Toast.LENGTH_SHORT);
    }

    @Override
    public void showSignUpError() {
        BuzzFeedAlertDialog.Builder builder = new BuzzFeedAlertDialog.Builder(getActivity()).withTitle(R.string.buzzlogin_signup_error_title).withMessage(R.string.buzzsignup_error_default).withPositiveButton(R.string.ok, null);
        Intrinsics.checkExpressionValueIsNotNull(builder, "BuzzFeedAlertDialog.Buil\u2026Button(R.string.ok, null)");
        showDialog(builder);
    }

    @Override
    public void openUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        new UrlOpener().open((Context) getActivity(), url);
    }

    /**
     * Dismisses the previous dialog before showing the new one, so at most one dialog from this
     * fragment is open and the field points at it.
     */
    private final void showDialog(AlertDialog.Builder builder) {
        if (this.dialog != null) {
            AlertDialog alertDialog = this.dialog;
            if (alertDialog == null) {
                Intrinsics.throwNpe();
            }
            alertDialog.dismiss();
        }
        this.dialog = builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored without showing an error.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request code 1 comes from the Google buttons and 2 from the Facebook buttons in the
            // subclasses; any other code with an OK result is logged and shown as a sign-up error.
            switch (requestCode) {
                case 1:
                    handleGoogleResult(data);
                    return;
                case 2:
                    handleFacebookResult(data);
                    return;
                default:
                    Logger2.debug("Unable to handle result from requestCode:" + requestCode);
                    showSignUpError();
                    return;
            }
        }
    }

    /**
     * A result without the account extra is dropped without any feedback.
     */
    private final void handleGoogleResult(Intent data) {
        GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra(GoogleLoginProxyActivity.Companion.getGoogleAccountKey());
        if (account != null) {
            getPresenter().handleGoogleSignIn(account);
        }
    }

    /**
     * Both the profile and the access token must be present; if either is missing nothing reaches
     * the presenter.
     */
    private final void handleFacebookResult(Intent data) {
        Profile profile = (Profile) data.getParcelableExtra(FacebookLoginProxyActivity.Companion.getProfileKey());
        String accessToken = data.getStringExtra(FacebookLoginProxyActivity.Companion.getAccessTokenKey());
        if (profile != null && accessToken != null) {
            getPresenter().handleFacebookSignIn(profile, accessToken);
        }
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Companion with no members; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
