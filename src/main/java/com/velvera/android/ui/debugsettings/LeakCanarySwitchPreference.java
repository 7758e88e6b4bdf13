/*
 * A switch preference that keeps its checked state in a LeakCanaryPreference store instead of
 * shared preferences, by overriding the boolean persistence hooks. The constructors only pass
 * through to the parent. The store, title and default value are created in the initPreference
 * hook, so the store exists only after that hook has run.
 */
package com.velvera.android.ui.debugsettings;

import android.content.Context;
import android.util.AttributeSet;

import com.velvera.android.data.preferences.LeakCanaryPreference;
import com.velvera.android.ui.preference.BFSwitchPreferenceDebug;

public class LeakCanarySwitchPreference extends BFSwitchPreferenceDebug {
    private LeakCanaryPreference leakCanaryStore;

    public LeakCanarySwitchPreference(Context context) {
        super(context);
    }

    public LeakCanarySwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeakCanarySwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeakCanarySwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initPreference() {
        super.initPreference();
        setTitle("Leak Canary");
        leakCanaryStore = new LeakCanaryPreference(getContext());
        setDefaultValue(leakCanaryStore.getValue());
    }

    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        // Ignores the default and reads the store, so this relies on initPreference having already
        // created it.
        return leakCanaryStore.getValue();
    }

    @Override
    protected boolean persistBoolean(boolean value) {
        leakCanaryStore.setValue(value);
        return true;
    }
}
