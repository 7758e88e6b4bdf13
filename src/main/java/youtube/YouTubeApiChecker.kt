package youtube

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the YouTube app that plays embedded videos is on the device: SUCCESS when it is,
 * SERVICE_MISSING when not (the article then hands the video to YouTubeActivity.start).
 */
object YouTubeApiChecker {
    enum class Result { SUCCESS, NETWORK_ERROR, SERVICE_MISSING }

    private const val YOUTUBE_PACKAGE = "com.google.android.youtube"

    fun check(context: Context): Result = try {
        context.packageManager.getPackageInfo(YOUTUBE_PACKAGE, 0)
        Result.SUCCESS
    } catch (e: PackageManager.NameNotFoundException) {
        Result.SERVICE_MISSING
    }
}
