/*
 * Runs a Facebook login that asks for the email read permission and passes the outcome back to the
 * caller as an activity result. onCreate starts a profile tracker and then the login. The login's
 * activity result is forwarded to the callback manager, and any non-OK code cancels. On success
 * the tracker's profile-change callback sets the result and finishes the activity. The result
 * intent then carries the new Profile and the access token string, under the keys that extras
 * exposes.
 */
package com.velvera.android.activity.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;


import java.util.Collections;
import java.util.List;
import logging.Logger2;

/**
 * A proxy activity for performing facebook sign-in. This just gets the FB access token and profile
 * and returns them in the result intent.
 */
public final class FacebookLoginProxyActivity extends AppCompatActivity {

    /**
     * Keys used to store data in the result intent extras.
     */
    public static final class ExtrasKeys {

        private ExtrasKeys() {
            // left blank
        }

        /**
         * Returns the outer activity's static key field. Callers reach these getters through the
         * shared extras instance, since the constructor is private.
         */
        public String getProfileKey() {
            return profileKey;
        }

        public String getAccessTokenKey() {
            return accessTokenKey;
        }
    }

    public final static ExtrasKeys extras = new ExtrasKeys();

    private static String profileKey = "KEY_PROFILE";

    private static String accessTokenKey = "KEY_ACCESS_TOKEN";

    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    private final LoginManager loginManager = LoginManager.getInstance();

    private final ProfileChangeTracker profileTracker = new ProfileChangeTracker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracking starts before the login so that the profile change the login causes is
        // observed.
        profileTracker.startTracking();

        startLogin();
    }

    private void startLogin() {
        // Clearing any earlier session first means a profile change seen later comes from this
        // login rather than from stale state.
        logOutExistingSession();

        List<String> permissions = Collections.singletonList("email");

        loginManager.logInWithReadPermissions(this, permissions);
    }

    private void logOutExistingSession() {
        // A current token or a current profile, either one alone, counts as an existing session.
        if (AccessToken.getCurrentAccessToken() != null || Profile.getCurrentProfile() != null) {
            Logger2.debug("FacebookLoginManager contains existing session info. Clearing.");
            // The tracker stops over the logout, so the cleared profile does not cancel the login.
            profileTracker.stopTracking();
            loginManager.logOut();
            profileTracker.startTracking();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // RESULT_CANCELED or any other non-OK code finishes the activity as cancelled. On
        // RESULT_OK the activity stays open and waits for the tracker callback to finish it.
        if (resultCode != RESULT_OK) {
            cancelAndFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the tracker so its callback no longer sets a result after the activity is
        // destroyed.
        profileTracker.stopTracking();
    }

    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private final class ProfileChangeTracker extends ProfileTracker {

        @Override
        protected void onCurrentProfileChanged(
                Profile oldProfile,
                Profile currentProfile
        ) {
            Logger2.debug("oldProfile: " + oldProfile + ", currentProfile: " + currentProfile);

            // A success result needs both a non-null profile and a current access token. A null
            // profile, as a logout produces, or a missing token cancels instead.
            if (currentProfile != null) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null) {
                    Intent intent = new Intent();
                    intent.putExtra(extras.getProfileKey(), currentProfile);
                    intent.putExtra(extras.getAccessTokenKey(), accessToken.getToken());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Logger2.error("Access token not available. finishing...");
                    cancelAndFinish();
                }
            } else {
                Logger2.error("Profile not available. finishing...");
                cancelAndFinish();
            }
        }
    }
}
