package com.velvera.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The signed-in user of the older app: login state, session key and profile, kept in the app's preferences.
 */
public class BuzzUser {
    private static final String PREFS = "buzz_user";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_SESSION_KEY = "session_key";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_IMAGE_URL = "image_url";

    private boolean login;
    private String loginType;
    private String sessionKey;
    private String password;
    private String username;
    private String displayName;
    private String imageUrl;

    /** The user saved in the preferences; a logged-out user when none is saved. */
    public static BuzzUser loadFromStorage(Context context) {
        SharedPreferences prefs = prefs(context);
        BuzzUser user = new BuzzUser();
        user.login = prefs.getBoolean(KEY_LOGIN, false);
        user.loginType = prefs.getString(KEY_LOGIN_TYPE, null);
        user.sessionKey = prefs.getString(KEY_SESSION_KEY, null);
        user.password = prefs.getString(KEY_PASSWORD, null);
        user.username = prefs.getString(KEY_USERNAME, null);
        user.displayName = prefs.getString(KEY_DISPLAY_NAME, null);
        user.imageUrl = prefs.getString(KEY_IMAGE_URL, null);
        return user;
    }

    /** Reads the sign-in answer: session key and profile; fields it lacks keep their values. */
    public void loadFromJson(JSONObject json) {
        sessionKey = json.optString(KEY_SESSION_KEY, sessionKey);
        username = json.optString(KEY_USERNAME, username);
        displayName = json.optString(KEY_DISPLAY_NAME, displayName);
        imageUrl = json.optString(KEY_IMAGE_URL, imageUrl);
    }

    /** Clears the session and profile, here and in the preferences. */
    public void logout(Context context) {
        login = false;
        loginType = null;
        sessionKey = null;
        password = null;
        username = null;
        displayName = null;
        imageUrl = null;
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
