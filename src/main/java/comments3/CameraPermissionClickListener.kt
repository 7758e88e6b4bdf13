/*
 * Dialog button handler that either opens the fragment's camera or asks for permissions first; the
 * dialog and the pressed button are ignored.
 */
package comments3

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.content.ContextCompat
import com.velvera.android.comments.CommentsFragment

class CameraPermissionClickListener(private val fragment : CommentsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // A request is made if either camera or read-storage access is missing; the camera opens
        // only when both are already granted.
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), CAMERA)
            != PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(fragment.requireContext(), READ_EXTERNAL_STORAGE)
            != PERMISSION_GRANTED) {
            fragment.requestPermissions(
                arrayOf(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE),
                101
            )
        } else {
            fragment.launchCamera()
        }
    }
}
