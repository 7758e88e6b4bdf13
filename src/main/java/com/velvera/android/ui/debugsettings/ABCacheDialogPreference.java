package com.velvera.android.ui.debugsettings;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.velvera.android.data.preferences.AbCacheTimeoutStore;
import com.velvera.android.data.preferences.EnumPreferenceStore;

/**
 * Lets a tester pick an AbCacheTimeoutStore.Timeout value from a dialog and keeps it in
 * AbCacheTimeoutStore, using the shared flow in AbstractEnumDialogPreference. The base
 * constructors call initialize, which creates the store through createDataStore and shows the
 * stored value. The title is set here after that call. The choices come from getEnumValues.
 */
public class ABCacheDialogPreference extends AbstractEnumDialogPreference<AbCacheTimeoutStore.Timeout> {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ABCacheDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public ABCacheDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }

    public ABCacheDialogPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public ABCacheDialogPreference(Context context) {
        super(context);

    }

    @Override
    protected void initialize() {
        super.initialize();

        setTitle("A/B Cache TimeOut");
    }

    @Override
    protected EnumPreferenceStore<AbCacheTimeoutStore.Timeout> createDataStore(Context context) {

        return new AbCacheTimeoutStore(context);
    }

    /**
     * The order of values() is the order the dialog lists. The base also matches the stored
     * value's ordinal against this order to mark the checked item.
     */
    protected AbCacheTimeoutStore.Timeout[] getValues() {

        return AbCacheTimeoutStore.Timeout.values();
    }

    @Override
    protected AbCacheTimeoutStore.Timeout[] getEnumValues() {

        return getValues();
    }

}
