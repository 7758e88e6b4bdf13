package com.velvera.android.ui.debugsettings;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.velvera.android.data.preferences.AbServerStore;
import com.velvera.android.data.preferences.EnumPreferenceStore;
import com.velvera.androidabframework.config.AbServer;

/**
 * Lets a tester pick an AbServer value from a single-choice dialog and keeps it in AbServerStore.
 * The dialog, the storage and the summary come from AbstractEnumDialogPreference. Its constructors
 * call initialize, which creates the store and shows the stored server name; the title is then set
 * here. The choices are every AbServer constant.
 */
public class ABServerDialogPreference extends AbstractEnumDialogPreference<AbServer> {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ABServerDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public ABServerDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }

    public ABServerDialogPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public ABServerDialogPreference(Context context) {

        super(context);

    }

    @Override
    protected void initialize() {
        super.initialize();

        setTitle("A/B Server");
    }

    @Override
    protected EnumPreferenceStore<AbServer> createDataStore(Context context) {

        return new AbServerStore(context);
    }

    @Override
    protected AbServer[] getEnumValues() {

        return getValues();
    }

    /**
     * Dialog positions map to array indexes, and the base marks the checked item by ordinal, so
     * all constants must be returned in declaration order.
     */
    protected AbServer[] getValues() {

        return AbServer.values();
    }
}
