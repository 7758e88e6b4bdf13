/*
 * Click listener that dismisses the dialog whichever button fired it, ignoring which.
 */
package app.dialog2;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
