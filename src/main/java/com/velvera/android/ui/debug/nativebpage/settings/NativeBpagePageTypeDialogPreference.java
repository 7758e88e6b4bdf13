/*
 * Lets a tester pick one PageType value from a single-choice dialog and keeps the choice in
 * NativeBpagePageTypeStore. The dialog, the storage and the summary all come from
 * AbstractEnumDialogPreference. The base constructors call initialize, which builds the store,
 * sets the key and shows the stored value; the title is set here after that call. The extra
 * message is added to the builder just before the base creates the dialog.
 */
package com.velvera.android.ui.debug.nativebpage.settings;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.velvera.android.data.preferences.EnumPreferenceStore;
import com.velvera.android.data.preferences.NativeBpagePageTypeStore;
import com.velvera.android.ui.debugsettings.AbstractEnumDialogPreference;
import com.velvera.android.ui.dialog.BuzzFeedAlertDialog.ChoiceDialogBuilder;

public class NativeBpagePageTypeDialogPreference extends AbstractEnumDialogPreference<PageType> {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NativeBpagePageTypeDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public NativeBpagePageTypeDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }

    public NativeBpagePageTypeDialogPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public NativeBpagePageTypeDialogPreference(Context context) {

        super(context);
    }

    @Override
    protected void initialize() {
        super.initialize();

        setTitle("Force Page Type");
    }

    @Override
    protected void customizeDialog(ChoiceDialogBuilder builder) {

        super.customizeDialog(builder);

        builder.withMessage("Setting only applies to the local native bpage test.");
    }

    @Override
    protected EnumPreferenceStore<PageType> createDataStore(Context context) {

        return new NativeBpagePageTypeStore(context);
    }

    /**
     * Position i in the dialog maps to element i of this array, and the base marks the stored
     * value as checked by its ordinal. This must therefore stay the full values() array in
     * declaration order.
     */
    @Override
    protected PageType[] getEnumValues() {

        return getValues();
    }

    protected PageType[] getValues() {

        return PageType.values();
    }
}
