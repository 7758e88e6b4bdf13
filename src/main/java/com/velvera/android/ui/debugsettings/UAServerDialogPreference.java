/*
 * An enum dialog preference for choosing a server, built on AbstractEnumDialogPreference. It
 * supplies the UAServerPreference.Server constants as the choices, a UAServerPreference as the
 * data store and a fixed title, and the parent uses these through the getEnumValues and
 * createDataStore hooks.
 */
package com.velvera.android.ui.debugsettings;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.velvera.android.data.preferences.StoredPreference;
import com.velvera.android.data.preferences.UAServerPreference;

public class UAServerDialogPreference extends AbstractEnumDialogPreference {
    @Override
    protected Enum[] getEnumValues() {
        // Returns the Server constants in their declaration order, since Enum.values() keeps that
        // order.
        return getServers();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UAServerDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UAServerDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UAServerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UAServerDialogPreference(Context context) {
        super(context);
    }

    @Override
    protected void initialize() {
        super.initialize();
        setTitle("UrbanAirship Server");
    }

    @Override
    protected StoredPreference<UAServerPreference.Server> createDataStore(Context context) {
        return new UAServerPreference(context);
    }

    protected UAServerPreference.Server[] getServers() {
        return UAServerPreference.Server.values();
    }
}
