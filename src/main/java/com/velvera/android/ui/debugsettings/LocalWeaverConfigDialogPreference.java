/*
 * A preference that opens a multi-choice dialog listing weaver_config_items and saves the chosen
 * subset to a LocalWeaverConfigPreference store. The dialog starts from a clone of the stored set
 * and checks the items already stored. It adds or removes items in the clone as boxes are toggled.
 * The clone is written back only when save is pressed, so closing the dialog any other way drops
 * the edits.
 */
package com.velvera.android.ui.debugsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.velvera.android.R;
import com.velvera.android.data.preferences.LocalWeaverConfigPreference;

import java.util.Arrays;
import java.util.Set;

public class LocalWeaverConfigDialogPreference extends Preference {
    private AlertDialog dialog;
    private LocalWeaverConfigPreference weaverConfigStore;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LocalWeaverConfigDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupPreference();
    }

    public LocalWeaverConfigDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPreference();
    }

    public LocalWeaverConfigDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPreference();
    }

    public LocalWeaverConfigDialogPreference(Context context) {
        super(context);
        setupPreference();
    }

    private void setupPreference() {
        weaverConfigStore = new LocalWeaverConfigPreference(getContext());
        setTitle("Local Weaver Config");
    }

    @Override
    protected void onClick() {
        super.onClick();
        showConfigDialog();
    }

    private void showConfigDialog() {
        Context context = getContext();
        final String[] items =
            context.getResources().getStringArray(R.array.weaver_config_items);
        // Toggles change only this clone; nothing reaches the store until save passes it to
        // setValue.
        final Set<String> selected = (Set<String>) weaverConfigStore.getValue().clone();

        boolean[] checked = new boolean[items.length];

        // Get a boolean array to show the selected positions
        for (String selectedItem : selected) {
            // Each stored item is mapped to its position in items; with items {A, B, C} and stored
            // {C}, checked becomes {false, false, true}.
            int position = Arrays.asList(items).indexOf(selectedItem);
            checked[position] = true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Items to add to the local weaver feed");
        // which is the index of the row in items, so the toggled label is added to or removed from
        // the set by its value.
        builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                String item = items[which];

                if (isChecked) {
                    selected.add(item);
                } else {
                    selected.remove(item);
                }
            }
        });
        // Saving is tied to the negative button. No other button is set, so this is the only path
        // that writes to the store.
        builder.setNegativeButton("save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                weaverConfigStore.setValue(selected);
                dialog.dismiss();
            }
        });

        // The dialog field is overwritten on each click and keeps only the most recently created
        // dialog.
        dialog = builder.create();
        dialog.show();
    }
}
