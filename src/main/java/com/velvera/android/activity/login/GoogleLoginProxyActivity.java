package com.velvera.android.activity.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velvera.android.data.login.GoogleLoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

/**
 * A proxy activity for performing google sign-in. This just gets the account information
 * and returns it in the result intent.
 */
public final class GoogleLoginProxyActivity extends AppCompatActivity {

    /**
     * Keys used to store data in the result intent extras.
     */
    public static final class ExtrasKeys {

        private ExtrasKeys() {
            // left blank
        }

        public String getGoogleAccountKey() {
            return googleAccountKey;
        }
    }

    /**
     * Callers read the result key through getGoogleAccountKey() on this instance.
     */
    public final static ExtrasKeys extras = new ExtrasKeys();

    private static String googleAccountKey = "KEY_GOOGLE_ACCOUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // this will kick off the login activity, delivering a result to onActivityResult()
        GoogleLoginManager.getInstance().signIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code of the sign-in flow
        if (requestCode == 1337) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed sign-in and a success with no account are both treated as a cancel.
            if (result == null || !result.isSuccess() || result.getSignInAccount() == null) {
                cancelAndFinish();
            } else {
                GoogleSignInAccount account = result.getSignInAccount();

                Intent intent = new Intent();
                // This is the same key that getGoogleAccountKey() returns to callers.
                intent.putExtra(googleAccountKey, account);
                setResult(RESULT_OK, intent);

                finish();
            }
        } else {
            cancelAndFinish();
        }
    }

    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
