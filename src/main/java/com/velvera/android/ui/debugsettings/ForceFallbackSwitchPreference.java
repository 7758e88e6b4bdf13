/*
 * A switch preference whose checked state is read from and written to a ForceFallbackPreference
 * store instead of shared preferences. This works by overriding the two boolean persistence hooks;
 * the store, title and default value are all set in the constructor that the other two
 * constructors chain to.
 */
package com.velvera.android.ui.debugsettings;

import android.content.Context;
import android.util.AttributeSet;

import com.velvera.android.data.preferences.ForceFallbackPreference;
import com.velvera.android.ui.preference.BFSwitchPreferenceDebug;

public final class ForceFallbackSwitchPreference extends BFSwitchPreferenceDebug {
    private final ForceFallbackPreference forceFallbackStore;

    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        // The default argument is ignored, so only the store decides the checked state.
        Boolean value = forceFallbackStore.getValue();
        return value;
    }

    @Override
    protected boolean persistBoolean(boolean value) {
        forceFallbackStore.setValue(value);
        // Always reports success once the store has been given the value.
        return true;
    }

    public ForceFallbackSwitchPreference(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public ForceFallbackSwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForceFallbackSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.forceFallbackStore = new ForceFallbackPreference(context);
        this.setTitle((CharSequence)"Force Fallback For B-Pages");
        this.setDefaultValue(this.forceFallbackStore.getValue());
    }
}
