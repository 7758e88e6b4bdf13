/*
 * Opens either the user profile or the privacy policy when a view is tapped, chosen by actionType.
 * Each branch casts the held activity to a different concrete class, so the action type must fit
 * the activity that is passed in.
 */
package app.detail

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.userprofile.UserProfileActivity
import com.velvera.consent.gdpr.activity.GDPRPrivacyPolicyActivity
import com.velvera.consent.gdpr.activity.GDPRWebViewActivity
import urls.ConsentUrls

internal class ProfileOrPrivacyClickListener(
    private val activity: AppCompatActivity,
    private val actionType: Int
) : View.OnClickListener {

    companion object {
        /**
         * Every other actionType value falls through to the privacy policy branch.
         */
        const val PROFILE = 0
    }

    override fun onClick(view: View) {
        when (actionType) {
            PROFILE -> {
                // Throws ClassCastException if the activity is not a DetailPageActivity.
                val detailActivity = activity as DetailPageActivity
                val intent = Intent(detailActivity, UserProfileActivity::class.java)
                // Tab index 0 is passed to the profile screen under the NAVIGATE_TO_TAB extra.
                intent.putExtra("NAVIGATE_TO_TAB", 0)
                detailActivity.startActivity(intent)
            }
            else -> {
                (activity as GDPRPrivacyPolicyActivity).apply {
                    // The web view gets the privacy policy URI as its intent data.
                    val intent = Intent(this, GDPRWebViewActivity::class.java)
                        .setData(ConsentUrls.privacyPolicyUri(this))
                    startActivity(intent)
                }
            }
        }
    }

}
