/*
 * Handles a dialog button press on the detail page by asking the view model's router to open
 * login, then closing the dialog.
 */
package app.detail;

import android.content.DialogInterface;

import com.velvera.android.detail.common.DetailPageActivity;
import com.velvera.android.detail.common.DetailPageViewModel;

public final class DetailDialogClickListener implements DialogInterface.OnClickListener {

    public final DetailPageActivity activity;

    public DetailDialogClickListener(DetailPageActivity detailPageActivity) {
        activity = detailPageActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DetailPageActivity detailPageActivity = activity;
        DetailPageViewModel viewModel = detailPageActivity.getViewModel();
        viewModel.getDetailRouter().showLogin(detailPageActivity, 0);
        // The which argument is ignored, so every button routes to login before the dialog is
        // dismissed.
        dialogInterface.dismiss();
    }
}
