/*
 * Inflates the profile photo sheet and keeps its root with the take, select and delete buttons,
 * each found by id once at inflation. The binding is created only through inflate, and callers
 * attach the photo actions to these fields and show the root through getRoot.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.velvera.android.R

/** The views of R.layout.user_profile_update_photo_bottom_sheet (the profile photo sheet). */
class UserProfileUpdatePhotoBottomSheetBinding(
    private val rootView: LinearLayout,
    val takeProfilePhotoButton: TextView,
    val selectProfilePhotoButton: TextView,
    val deleteProfilePhotoButton: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): UserProfileUpdatePhotoBottomSheetBinding {
            // Inflated without a parent, so the root carries no container layout params until the
            // caller attaches it; the cast throws if the root is not a LinearLayout.
            val root = inflater.inflate(R.layout.user_profile_update_photo_bottom_sheet, null, false) as LinearLayout
            return UserProfileUpdatePhotoBottomSheetBinding(
                root,
                root.findViewById(R.id.take_profile_photo_button),
                root.findViewById(R.id.select_profile_photo_button),
                root.findViewById(R.id.delete_profile_photo_button),
            )
        }
    }
}
