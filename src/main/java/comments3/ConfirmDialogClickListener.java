package comments3;

import android.content.DialogInterface;

import app.contacts.CommentsFocusReset;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public final CommentsFocusReset action;

    public ConfirmDialogClickListener(CommentsFocusReset action) {
        this.action = action;
    }

    /**
     * Every dialog button runs the same action, because the button index is never checked.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.action.invoke();
    }
}
