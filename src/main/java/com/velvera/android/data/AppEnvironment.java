package com.velvera.android.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.R;
import com.velvera.toolkit.networking.Environment;

import java.util.Locale;

/**
 * The older app's environment: which server the debug settings picked (kept under preference_key_server), the
 * links built on it, the build kind, language and user agent.
 */
public final class AppEnvironment {
    private static AppEnvironment instance;
    private static Environment serverEnvironment;
    private static Environment searchEnvironment;

    private AppEnvironment() {
    }

    public static synchronized AppEnvironment getInstance(Context context) {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    /** The server picked in the debug settings; the default server when none was picked. */
    public static synchronized Environment getEnvironment(Context context) {
        if (serverEnvironment == null) {
            String value = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.preference_key_server), context.getString(R.string.default_server));
            serverEnvironment = Environment.valueOf(value.toUpperCase(Locale.US));
        }
        return serverEnvironment;
    }

    public static String getName(Context context) {
        return getEnvironment(context).name();
    }

    public static synchronized void setServerEnvironment(Environment environment) {
        serverEnvironment = environment;
        Context context = BuzzFeedApplication.getContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.preference_key_server), environment.name().toLowerCase(Locale.US))
                .apply();
    }

    public static synchronized void setSearchEnvironment(Environment environment) {
        searchEnvironment = environment;
    }

    /** Reads the picked server again (after the debug settings changed it). */
    public static synchronized void refreshEndpoints(Context context) {
        serverEnvironment = null;
        getEnvironment(context);
    }

    /** The server's link for a path. */
    public static String buildUrl(String path) {
        String base = getEnvironment(BuzzFeedApplication.getContext()).BASE_URL;
        return base.substring(0, base.length() - 1) + (path.startsWith("/") ? path : "/" + path);
    }

    /** A post's path as a full link; full links stay as they are. */
    public static String getFormattedUri(String uri) {
        if (uri == null || uri.startsWith("http://") || uri.startsWith("https://")) {
            return uri;
        }
        return buildUrl(uri);
    }

    /** The content id of a post link: its last path segment, or null when it has none. */
    public static String getIdFromUri(String uri) {
        return uri == null ? null : Uri.parse(uri).getLastPathSegment();
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    public static boolean isDebugEnvironment() {
        return (BuzzFeedApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isReleaseBuild() {
        return !isDebugEnvironment();
    }

    /** The system's HTTP agent followed by the app's package and version. */
    public static String getUserAgent(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return System.getProperty("http.agent", "") + " " + context.getPackageName() + "/" + version;
    }
}
