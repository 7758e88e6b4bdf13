/*
 * Sets the typeface of a Snackbar's message by finding the Material snackbar_text TextView inside
 * the Snackbar's view.
 */
package ui;

import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

public final class SnackbarUtils {
    public static final void setSnackbarTypeface(Snackbar snackbar, Typeface typeface) {
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTypeface(typeface);
    }
}
