/*
 * Tracks the device's primary locale as a lowercase language-country tag and flags a restart when
 * a configuration change brings a different tag. A later restartApp call acts on that flag. It
 * finds this package's activity that answers MAIN with the DEFAULT category, hands it to
 * ProcessPhoenix and ends the current process. Change detection only runs once currentLocale
 * already holds a non-null tag.
 */
package analytics;

import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;

import com.velvera.android.BuzzFeedApplication;
import com.jakewharton.processphoenix.ProcessPhoenix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class LocaleRestarter extends BuzzFeedApplication.LifecycleCallback implements ComponentCallbacks
{
    public BuzzFeedApplication application;

    /**
     * Set by onConfigurationChanged and cleared by restartApp before relaunching, so each recorded
     * change triggers at most one restart.
     */
    public boolean restartPending;
    public String currentLocale;

    @Override
    public void onInitialize()
    {

    }

    @Override
    public void restartApp()
    {
        if (restartPending)
        {
            restartPending = false;
            // Relaunch the package's default activity in a fresh process
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Context context = application;
            String packageName = context.getPackageName();
            // The query can return activities of other installed apps, so only the first match
            // whose package equals this app's package is used.
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0))
            {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo.packageName.equals(packageName))
                {
                    intent.setComponent(new ComponentName(packageName, activityInfo.name));
                    Intent[] intents = {intent};
                    Intent restartIntent = new Intent(context, ProcessPhoenix.class);
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    restartIntent.putParcelableArrayListExtra("phoenix_restart_intents",
                            new ArrayList<>(Arrays.asList(intents)));
                    context.startActivity(restartIntent);
                    // Ends this process right after ProcessPhoenix is started, so state from the
                    // old process is not carried into the relaunched activity.
                    Runtime.getRuntime().exit(0);
                    return;
                }
            }
            throw new IllegalStateException("Unable to determine default activity for " + packageName
                    + ". Does an activity specify the DEFAULT category in its intent filter?");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        // Example: a stored "en-us" and a new first locale fr_FR give "fr-fr", which differs, so
        // that tag is stored and a restart is flagged. An empty locale list yields null, which
        // also counts as a change and leaves currentLocale null, which stops later checks.
        if (currentLocale != null && !currentLocale.equals(localeTag(config)))
        {
            currentLocale = localeTag(config);
            restartPending = true;
        }
    }

    @Override
    public void onLowMemory()
    {}

    /**
     * Uses only the first locale in the list. Locale("en","US") gives "en-us", a locale with no
     * country gives "en-", and an empty list returns null.
     */
    public static String localeTag(Configuration config)
    {
        Locale locale = null;

        if (!config.getLocales().isEmpty())
        {
            locale = config.getLocales().get(0);
        }

        if (locale != null)
        {
            String lang = locale.getLanguage().toLowerCase();
            String country = locale.getCountry().toLowerCase();

            return lang + "-" + country;
        }
        else
        {
            return null;
        }
    }
}
