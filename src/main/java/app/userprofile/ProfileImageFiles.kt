/*
 * Builds the absolute path for a new JPEG named by the current time in milliseconds, creating the
 * image folder under external files first.
 */
package app.userprofile

import com.velvera.android.userprofile.UserProfileActivity
import java.io.File

fun UserProfileActivity.createImageFilePath(): String {
    val imagesDirectory = File(getExternalFilesDir(null), "buzzfeed")
    if (imagesDirectory.exists().not()) {
        imagesDirectory.mkdir()
    }

    val name = System.currentTimeMillis().toString()
    return File(imagesDirectory, "$name.jpg").absolutePath
}
