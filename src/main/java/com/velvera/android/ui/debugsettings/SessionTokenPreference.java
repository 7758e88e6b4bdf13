/*
 * An action preference that clears the user's session key when tapped. On each click it fetches
 * the UserSession singleton for the preference's context. It sets the key to null only when a key
 * is present. It then shows a short toast with either the success or the failure message string.
 * The preference itself persists nothing.
 */
package com.velvera.android.ui.debugsettings;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.preference.Preference;

import com.velvera.android.R;
import com.velvera.android.data.UserSession;

public class SessionTokenPreference extends Preference {
    public SessionTokenPreference(Context context) {
        super(context);
        setupPreference();
    }

    public SessionTokenPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPreference();
    }

    public SessionTokenPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPreference();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SessionTokenPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupPreference();
    }

    private void setupPreference() {
        setTitle("Invalidate User Session Key");
    }

    @Override
    protected void onClick() {
        super.onClick();
        UserSession userSession = UserSession.getInstance(getContext());

        // Without a key the click changes nothing and only shows the failure message.
        if (userSession.hasSessionKey()) {
            userSession.setSessionKey(null);
            Toast.makeText(
                getContext(),
                getContext().getString(R.string.settings_invalidate_user_session_key_message_success),
                Toast.LENGTH_SHORT
            ).show();
        } else {
            Toast.makeText(
                getContext(),
                getContext().getString(R.string.settings_invalidate_user_session_key_message_failure),
                Toast.LENGTH_SHORT
            ).show();
        }
    }
}
