/*
 * Back-press handler that closes the given detail activity instead of letting the default back
 * navigation run.
 */
package app.detail.back;

import androidx.activity.OnBackPressedCallback;

import com.velvera.android.detail.common.DetailPageActivity;

public final class FinishOnBackCallback extends OnBackPressedCallback {

    public final DetailPageActivity activity;

    public FinishOnBackCallback(final DetailPageActivity detailPageActivity) {
        // Passing true enables the callback at once, so it intercepts back presses when
        // registered.
        super(true);
        activity = detailPageActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.finish();
    }
}
