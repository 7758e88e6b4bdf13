/*
 * A plain preference that starts LeakCanaryTestActivity when tapped. Every constructor calls
 * setupPreference, which reads the leak canary store once and uses that value to pick the summary
 * and to enable or disable the preference. The value is not read again later, so a change to the
 * store is only reflected when the preference is built again.
 */
package com.velvera.android.ui.debugsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;
import androidx.preference.Preference;

import com.velvera.android.activity.LeakCanaryTestActivity;
import com.velvera.android.data.preferences.LeakCanaryPreference;

public class LeakCanaryTestPreference extends Preference {
    public static final String TAG = "LeakCanaryTestPreference";
    private LeakCanaryPreference leakCanaryStore;

    public LeakCanaryTestPreference(Context context) {
        super(context);
        setupPreference();
    }

    public LeakCanaryTestPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPreference();
    }

    public LeakCanaryTestPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPreference();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LeakCanaryTestPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupPreference();
    }

    private void setupPreference() {
        leakCanaryStore = new LeakCanaryPreference(getContext());
        setTitle("Leak Canary Test");
        boolean isEnabled = leakCanaryStore.getValue();

        if (isEnabled) {
            setSummary("Click to create a memory leak.");
        } else {
            setSummary("Must enable Leak Canary first.");
        }

        // A disabled preference does not receive clicks, so onClick, and with it the test
        // activity, is reached only if the store was true at setup.
        setEnabled(isEnabled);
    }

    @Override
    protected void onClick() {
        super.onClick();
        launchLeakTestActivity();
    }

    private void launchLeakTestActivity() {
        Context context = getContext();
        context.startActivity(new Intent(context, LeakCanaryTestActivity.class));
    }
}
