/*
 * Converts one callback into work for the user profile screen, choosing the branch by idx each
 * time it is invoked. Each branch casts target to the type it needs, so target must match the
 * index given at construction.
 */
package app.userprofile

import android.graphics.drawable.Drawable
import app.payloads.ContentActionEvent
import app.auth.AuthListener
import calrolin.CalrolinScreenEvents
import com.bumptech.glide.Glide
import com.velvera.android.R
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import com.velvera.commonutils.DateTimeUtils
import com.velvera.commonutils.isNotNullOrBlank
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.DesignInfoDataKey
import app.image.GlideRequestManager

/**
 * Shared lambda for the user profile screen: [idx] selects between binding the profile to the
 * activity's views, tracking a content action and attaching design info to a semantics node.
 */
class ProfileUiLambda(val target: Any, val idx: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (idx) {
            0 -> {
                // A null value is accepted; every profile field below is then read as null and the
                // plain placeholder is shown.
                val profile: AuthListener? = value as AuthListener?
                val thisFun: UserProfileActivity = target as UserProfileActivity
                // Only the first character of the display name is title-cased; the rest is kept as
                // is.
                thisFun.displayNameText.text = profile?.displayName?.replaceFirstChar { it.titlecase() }
                thisFun.userNameText.text = "@${profile?.username}"
                val joinedDate: String = profile?.dateCreated ?: ""

                // The joined date is "year-month..."; it is shown as "<month name> <year>"
                val formattedDate: String =
                    if (joinedDate.isEmpty()) {
                        ""
                    } else {
                        // Splitting on "-" puts the year in part 0 and the month in part 1; a
                        // month part "07" parses to 7 and reads monthNames[6].
                        val parts: List<String> = joinedDate.split("-")
                        "${DateTimeUtils.monthNames[parts.get((1).toInt()).toInt() - 1]} ${parts.get((0).toInt())}"
                    }

                thisFun.joinDateText.text = formattedDate

                val imageUrl: String? = profile?.imageUrl

                val placeholder: Drawable? = thisFun.getDrawable(R.drawable.ic_profile_white_placeholder_22dp)
                val placeholderRounded: Drawable? = thisFun.getDrawable(R.drawable.image_placeholder_rounded)

                // A non-blank URL is loaded circle-cropped, with the rounded placeholder shown
                // while it loads; otherwise the white profile placeholder is set directly.
                if (imageUrl.isNotNullOrBlank()) {
                    (Glide.with(thisFun) as GlideRequestManager).load(imageUrl)
                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                        .placeholder(placeholderRounded)
                        .into(thisFun.profilePic)
                } else {
                    thisFun.profilePic.setImageDrawable(placeholder)
                }
            }
            1 -> {
                val event = value as ContentActionEvent
                val action = event.action
                // Only these two action strings are tracked; any other action sends nothing.
                val actionType = when (action) {
                    "quick_action" -> ContentActionType.show
                    "comments" -> ContentActionType.navigate
                    else -> null
                }
                if (actionType != null) {
                    // In this branch, target must be a CalrolinV3Client.
                    CalrolinScreenEvents.sendContentAction(target as CalrolinV3Client, actionType, action, event)
                }
            }
            else -> {
                val semanticsNode = value as SemanticsPropertyReceiver
                // Any idx other than 0 or 1 lands here, storing target under the design info key
                // of the semantics node.
                semanticsNode[DesignInfoDataKey] = target as DesignInfoProvider
            }
        }
    }
}
