/*
 * Attaches an in-app banner to the current activity when invoked. It builds the banner view from
 * the holder's message and stores the view back into the holder. It then reads the activity's
 * manifest meta-data through the SDK's application context to find a container id. The banner goes
 * into that container when the id is set and the view is found, and otherwise into the activity's
 * content view. Nothing is added when the message is missing or the container is not a ViewGroup.
 */
package app.inappmessage4

import android.app.Activity
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerView
import com.pritevan.feature.inappmessage.ui.banner.a_2
import cordial2.CordialService

class BannerAttacher(
    val bannerHolder: a_2,
    val activity: Activity)
    : () -> Unit {
    override fun invoke() {
        // With no message there is nothing to show, so no view is created.
        val message = bannerHolder.a ?: return

        // 1. Create the View
        val closeButton = InAppMessageBannerView(bannerHolder.c, message, bannerHolder).also { bannerHolder.e = it }.b()

        // 2. Resolve Container ID from Manifest
        val canonicalName = activity.javaClass.canonicalName
        // canonicalName is null for anonymous and local classes, and that case skips the manifest
        // lookup.
        val activityInfo: ActivityInfo? = if (canonicalName != null) {
            if (CordialService.instance == null) {
                CordialService.instance = CordialService()
            }
            val sdkContext = (CordialService.instance as CordialService).getAppContext()
            val componentName = ComponentName(sdkContext, canonicalName)
            try {
                sdkContext.packageManager.getActivityInfo(
                    componentName,
                    PackageManager.GET_META_DATA
                )
            } catch (e: Exception) {
                // Any lookup failure, such as an unregistered activity, falls back to no info and
                // so to the default container.
                null
            }
        } else {
            null
        }
        // A missing meta-data bundle or key gives 0, which means there is no custom container.
        val containerId = activityInfo?.metaData?.getInt(
            "com.pritevan.feature.inappmessage.ui.banner.BANNER_CONTAINER_ID",
            0
        ) ?: 0

        // 3. Find the Container, falling back to the content view
        val container = (if (containerId != 0) activity.findViewById<View>(containerId) else null)
            ?: activity.findViewById<View>(android.R.id.content)

        // 4. Attach to the container
        val rootView = container as? ViewGroup
        if (rootView is ViewGroup) {
            rootView.addView(closeButton)
        }
    }
}
