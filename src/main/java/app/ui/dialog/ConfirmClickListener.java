/*
 * Click handler that passes the message view to the dialog's listener, when one is set, and then
 * dismisses the dialog.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.velvera.android.sharedfeature.common.ui.ConfirmationDialog;

public final class ConfirmClickListener implements View.OnClickListener {

    public final ConfirmationDialog dialog;

    public final TextView messageView;

    public ConfirmClickListener(ConfirmationDialog dialog, TextView messageView) {
        this.dialog = dialog;
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm(messageView);
        }
        // Dismissal happens even when no listener is set.
        dialog.dismiss();
    }
}
