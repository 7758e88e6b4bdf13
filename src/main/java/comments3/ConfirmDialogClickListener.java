/*
 * Dialog listener that runs the stored action on every click, whichever dialog or button fired it,
 * so one instance can serve any button.
 */
package comments3;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public final Function0<Unit> action;

    public ConfirmDialogClickListener(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.action.invoke();
    }
}
