/*
 * Builds choice dialogs on top of the AppCompat AlertDialog builder: each setter forwards to the
 * wrapped builder and returns this for chaining, and create() yields the dialog.
 */
package com.velvera.android.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/** The app's alert dialogs. */
public class BuzzFeedAlertDialog {

    /**
     * A dialog with a title and either a list of choices (the caller decides, per tap, whether the
     * dialog closes) or a positive button.
     */
    public static class ChoiceDialogBuilder {
        private final AlertDialog.Builder builder;
        private final Context context;

        /**
         * The context is kept so that setItems can build the list view and its adapter.
         */
        public ChoiceDialogBuilder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public ChoiceDialogBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /**
         * The choices go into a plain ListView set as the dialog's custom view, not the builder's
         * own item list. A tap calls the given item listener and does not dismiss the dialog by
         * itself, so the listener has to dismiss it.
         */
        public ChoiceDialogBuilder setItems(String[] items, AdapterView.OnItemClickListener listener) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener(listener);
            builder.setView(list);
            return this;
        }

        public ChoiceDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }
    }
}
