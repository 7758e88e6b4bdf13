/*
 * Dialog click listener that starts user deletion: on a click it launches a DeleteUserCoroutine in
 * the settings view model's coroutine scope.
 */
package app.settings3;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelKt;

import com.velvera.android.settings.DeleteUserCoroutine;
import com.velvera.android.settings.SettingsFragment;
import com.velvera.android.settings.SettingsViewModel;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsViewModel viewModel = fragment.getViewModel();
        // Launching in the view model scope ties the deletion to the view model's lifetime, not
        // the dialog's; it runs whichever button was pressed.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteUserCoroutine(viewModel, null));
    }
}
