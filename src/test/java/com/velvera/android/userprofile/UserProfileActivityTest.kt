/*
 * Drives the profile screen under Robolectric against a stub server, signing a reader in by e-mail
 * before each screen opens. Tests click through the edit bottom sheet, its dialogs and the photo
 * picker, pumping the main looper with idle() between steps, because clicks, view-model updates
 * and server answers land asynchronously. The upload test sets up a test WorkManager first, pauses
 * the activity, then lifts the queued job's constraints through the test driver so the job runs
 * and the stub server's user record can be checked. Other tests cover the analytics screen view,
 * the picker intent, the photo after a failed upload, and sign-out.
 */
package com.velvera.android.userprofile

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.profile.ProfileField
import app.profile.ProfileResult
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import detail.BuzzFeedDetailModule
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.ClassRule
import stubserver.StubServerRule

/**
 * Profile edit from the profile screen: edit, display name, OK shows the new name; a photo picked from the gallery is
 * uploaded; leaving the screen queues the upload job, which sends both to the server stand-in. The screen's view is
 * reported as the user's profile.
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {
    /**
     * As a JUnit class rule, one server is started before the first test of this class and stopped
     * after the last, so every test here talks to the same instance.
     */
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    /**
     * A getter, so the application context is looked up on each use rather than captured once.
     */
    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
    /**
     * Five passes of running queued main-looper tasks, with 20 ms sleeps between them, give
     * background work such as server calls about 100 ms to post results back; anything slower is
     * not waited for, which is why some tests poll a condition instead.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /** The profile screen, opened by a signed-in reader. */
    private fun signedInProfile(): UserProfileActivity {
        // runBlocking waits for the sign-in to complete, so the activity below is created already
        // signed in.
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java)).setup().get()
        idle()
        return profile
    }

    /** Edit, update photo, select: the gallery picker that the profile screen starts. */
    private fun openPhotoPicker(profile: UserProfileActivity) {
        // Each click opens the next sheet; the idle between clicks lets that sheet show before its
        // button is looked up, and the !! fails the test if the button is absent.
        profile.findViewById<View>(R.id.profile_edit_button).performClick()
        idle()
        profile.bottomSheet.findViewById<View>(R.id.update_profile_photo_button)!!.performClick()
        idle()
        profile.updateProfilePhotoBottomSheet.findViewById<View>(R.id.select_profile_photo_button)!!.performClick()
        idle()
    }

    @Test fun editDisplayNameIsUploaded() {
        // Must run before the activity schedules work, so that WorkManager.getInstance later
        // returns the test instance and getTestDriver is available.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }
        val controller = Robolectric.buildActivity(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java)).setup()
        val profile = controller.get()
        idle()

        profile.findViewById<View>(R.id.profile_edit_button).performClick()
        idle()
        assertTrue(profile.bottomSheet.isShowing)
        profile.bottomSheet.findViewById<View>(R.id.edit_display_name_button)!!.performClick()
        idle()
        // The most recently shown dialog is the display-name editor; the cast fails the test if it
        // is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText("Reader Renamed")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The new name shows on screen right after OK, before any job has sent it to the server.
        assertEquals("Reader Renamed", profile.displayNameText.text.toString())

        // photo: edit, update photo, select; the gallery answers with a picture, which is uploaded
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Advances the main looper's clock by a second, rather than just running due tasks, so the
        // click debounce window has passed before the picker buttons are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the buttons' debounce
        openPhotoPicker(profile)
        // An 8x8 PNG written to the cache directory stands as the gallery's pick; Uri.fromFile
        // turns it into a file URI for the result.
        val picture = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Delivers the result to the activity as though the started picker activity had returned
        // it with RESULT_OK.
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        var tries = 0
        // Polls up to 100 idle rounds, about ten seconds, until the view model records an image
        // edit; the loop ends either way, and the server check below fails if the image was never
        // recorded.
        while (!profile.viewModel.pendingEdits.containsKey(ProfileField.IMAGE) && tries++ < 100) idle()

        // Pausing is where the edit job is expected to be queued; single() on the tag fails if
        // none or more than one was queued.
        controller.pause()
        val work = WorkManager.getInstance(app).getWorkInfosByTag("edit_profile_work").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        idle()
        val reader = server.state.users.first { it.username == "reader" }
        assertEquals("Reader Renamed", reader.displayName)
        // The message argument shows the actual image value on failure; any URL containing that
        // path segment passes.
        assertTrue(reader.image.orEmpty(), reader.image.orEmpty().contains("/stub-images/"))
        controller.stop().destroy()
    }

    @Test fun theScreenViewIsReportedAsTheUsersProfile() {
        val ga = BuzzFeedDetailModule.instance!!.dependencies.screenViewTracker.tracker.zzz().dropped
        // Only hits recorded after this count are examined, so hits from earlier screens are
        // ignored.
        val before = ga.size
        signedInProfile()
        val userId = AppContainer.instance.authManager.tokenStateView.replayCache.single().user!!.userId
        // single() fails unless exactly one screen-view hit was added; in Measurement Protocol
        // terms "t" is the hit type and "cd" the screen name, which must carry the signed-in
        // user's id.
        assertEquals("/profile/$userId", ga.drop(before).single { it["t"] == "screenview" }["cd"])
    }

    @Test fun thePhotoPickerListsTheUsersPhotos() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val profile = signedInProfile()
        openPhotoPicker(profile)
        // With the permission granted up front, the picker intent's data is the external images
        // content URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(profile).nextStartedActivityForResult.intent.data)
        // the same picker once the storage permission is granted from its request
        profile.onRequestPermissionsResult(100, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(profile).nextStartedActivityForResult.intent.data)
    }

    @Test fun aFailedPhotoUploadShowsThePictureAgain() {
        val profile = signedInProfile()
        // the upload's states as its view model posts them: loading, then the failure
        profile.viewModel.status.value = ProfileResult.ProfileLoading
        idle()
        profile.viewModel.status.value = ProfileResult.Error()
        idle()
        assertEquals(View.VISIBLE, profile.profilePic.visibility)
    }

    @Test fun signOutFromTheProfileScreen() {
        val auth = AppContainer.instance.authManager
        val profile = signedInProfile()
        profile.findViewById<View>(R.id.profile_edit_button).performClick()
        idle()
        profile.bottomSheet.findViewById<View>(R.id.sign_out_profile_button)!!.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var tries = 0
        // Polls up to 50 idle rounds, about five seconds, while the token state still reads logged
        // in; replayCache.single() expects exactly one replayed value.
        while (auth.tokenStateView.replayCache.single().isLoggedIn() && tries++ < 50) idle()
        assertFalse(auth.tokenStateView.replayCache.single().isLoggedIn())
    }
}
