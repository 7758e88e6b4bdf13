/*
 * Dialog click handler that opens the gallery picker for the fragment only when storage read
 * permission is already granted. Otherwise the click only requests the permissions. With
 * permission, prepareCameraFiles runs, then an ACTION_PICK intent for external-storage images
 * starts.
 */
package comments3;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.velvera.android.comments.CommentsFragment;

public final class PhotoPickerDialogClickListener implements DialogInterface.OnClickListener {

    public final CommentsFragment fragment;

    public PhotoPickerDialogClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Without the read permission it asks for read and write storage together and stops; code
        // 100 matches the permission result.
        if (ContextCompat.checkSelfPermission(this.fragment.requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            return;
        }
        // Runs before the picker starts, so whatever it prepares is in place when the result
        // arrives.
        this.fragment.prepareCameraFiles();
        // Request code 1 keeps the picker's result apart from the permission request, which uses
        // 100.
        this.fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }
}
