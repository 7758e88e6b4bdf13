/*
 * Back-press handler that hands each back press to the stored BackAction.
 */
package app.detail.back;

import androidx.activity.OnBackPressedCallback;

/**
 * A back callback that calls the given action.
 */
public final class InvokeOnBackCallback extends OnBackPressedCallback {

    public final BackAction callback;

    public InvokeOnBackCallback(final BackAction callback) {
        // Passing true enables the callback at once, so it takes back presses as soon as it is
        // registered.
        super(true);
        this.callback = callback;
    }

    @Override
    public final void handleOnBackPressed() {
        callback.invoke();
    }
}
