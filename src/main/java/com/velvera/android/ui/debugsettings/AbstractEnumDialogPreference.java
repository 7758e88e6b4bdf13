package com.velvera.android.ui.debugsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.velvera.android.data.preferences.EnumPreferenceStore;
import com.velvera.android.ui.dialog.BuzzFeedAlertDialog.ChoiceDialogBuilder;

/**
 * Base class for a preference that shows an enum value as its summary and changes that value
 * through a single-choice dialog. Each constructor calls initialize, which asks the subclass for
 * an EnumPreferenceStore, uses the store's key as the preference key and shows the stored value. A
 * click builds the dialog from getEnumValues. Choosing a different item notifies the change
 * listeners, writes the store and refreshes the summary.
 */
public abstract class AbstractEnumDialogPreference<T extends Enum<T>> extends Preference {

    private EnumPreferenceStore<T> store;
    /**
     * Holds the dialog while it is open. It is set after create and cleared by the dismiss
     * listener, so the item handler can close it.
     */
    private AlertDialog dialog;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AbstractEnumDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        initialize();

    }

    public AbstractEnumDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initialize();

    }

    public AbstractEnumDialogPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

        initialize();

    }

    public AbstractEnumDialogPreference(Context context) {
        super(context);

        initialize();

    }

    /**
     * This runs inside the constructor, before any field initializers of a subclass. Overrides
     * must call super first and must not depend on their own fields.
     */
    protected void initialize() {

        store = createDataStore(getContext());

        setKey(store.getKey());
        updateSummary(store.getValue());
    }

    protected abstract EnumPreferenceStore<T> createDataStore(Context context);

    protected void updateSummary(T value) {

        // The value must not be null, because its name() becomes the summary text.
        setSummary(value.name());
    }

    /**
     * Returns the value held in the store rather than reading the XML default attribute.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {

        return store.getValue();
    }

    @Override
    protected void onClick() {

        super.onClick();

        showDialog();
    }

    private void showDialog() {

        ChoiceDialogBuilder builder = new ChoiceDialogBuilder(getContext());

        builder.withTitle(getTitle());

        final T current = store.getValue();

        final T[] values = getEnumValues();

        // The checked item is the stored value's ordinal. For example, with values {A, B, C} and B
        // stored, position 1 starts checked, and tapping position 2 selects C.
        ChoiceDialogBuilder dialogBuilder = builder.withSingleChoiceItems(getEnumValues(), current.ordinal(), new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                T newValue = values[position];

                // The choice is compared with the store, not with the captured current value.
                // Choosing the item that is already stored only closes the dialog.
                if (newValue != store.getValue()) {

                    // Listeners receive the new value before it is stored. Their boolean result is
                    // not checked, so the store and the summary change either way.
                    callChangeListener(newValue);
                    store.setValue(newValue);
                    updateSummary(newValue);
                }

                if(dialog != null) {

                    dialog.dismiss();
                }
            }
        });

        dialogBuilder.withNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                AbstractEnumDialogPreference.this.dialog = null;
            }
        });

        // Subclasses add to the builder here, after the title, items and cancel button are set and
        // before the dialog is created.
        customizeDialog(builder);

        dialog = builder.create();
        dialog.show();
    }

    protected abstract T[] getEnumValues();

    protected void customizeDialog(ChoiceDialogBuilder builder) {

    }
}
