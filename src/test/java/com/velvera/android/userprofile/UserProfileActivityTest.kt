package com.velvera.android.userprofile

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import apiconfig.ServerSettings
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * Profile edit from the profile screen: edit, display name, OK shows the new name; leaving the screen queues the
 * upload job, which sends it to the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {
    companion object {
        lateinit var server: StubServer
        @BeforeClass @JvmStatic fun start() {
            server = StubServer.start(File("stubs/data")); System.setProperty(ServerSettings.PROPERTY, server.baseUrl)
        }
        @AfterClass @JvmStatic fun stop() { server.stop(); System.clearProperty(ServerSettings.PROPERTY) }
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test fun editDisplayNameIsUploaded() {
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
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText("Reader Renamed")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Reader Renamed", profile.displayNameText.text.toString())

        controller.pause()
        val work = WorkManager.getInstance(app).getWorkInfosByTag("edit_profile_work").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        idle()
        assertEquals("Reader Renamed", server.state.users.first { it.username == "reader" }.displayName)
        controller.stop().destroy()
    }

    @Test fun signOutFromTheProfileScreen() {
        val auth = AppContainer.instance.authManager
        runBlocking { auth.signInWithEmail("reader@example.com", "reader-pass") }
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java)).setup().get()
        idle()
        profile.findViewById<View>(R.id.profile_edit_button).performClick()
        idle()
        profile.bottomSheet.findViewById<View>(R.id.sign_out_profile_button)!!.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var tries = 0
        while (auth.tokenStateView.replayCache.single().isLoggedIn() && tries++ < 50) idle()
        assertFalse(auth.tokenStateView.replayCache.single().isLoggedIn())
    }
}
