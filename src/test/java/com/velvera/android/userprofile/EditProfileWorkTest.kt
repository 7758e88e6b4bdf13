package com.velvera.android.userprofile

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.network3.BuzzFeedDataModule
import app.profile.ProfileRepository
import com.velvera.android.BuzzFeedApplication
import com.velvera.services.models.profile.EditUserRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.ClassRule
import stubserver.StubServerRule

/**
 * Profile edit: the edit the profile screen saved is sent by the work job to the profile endpoint
 * of the server stand-in; a job that can't send it asks to be retried and keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class EditProfileWorkTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    private fun saveEdit(request: EditUserRequest) {
        // as the profile screen's view model stores a pending edit
        val store = ProfileRepository().profilePreferences
        store.prefs.edit().putString("user_profile_request", store.gson.value.toJson(request)).apply()
    }

    private fun runJob() = runBlocking { TestListenableWorkerBuilder<EditProfileWork>(app).build().doWork() }

    @Test fun savedEditIsSentByTheWorkJob() {
        saveEdit(EditUserRequest(null, "Reader Renamed", null))
        // not signed in: the server refuses, the job retries and the edit stays saved
        assertEquals(ListenableWorker.Result.retry(), runJob())

        // signed in (the sign-in answer's session cookie is kept by the app's HTTP stack)
        val signIn = BuzzFeedDataModule.instance!!.clients.authApi
            .signInUser(mapOf("username" to "reader@example.com", "password" to "reader-pass")).execute()
        assertTrue(signIn.isSuccessful)
        assertEquals(ListenableWorker.Result.success(), runJob())
        assertEquals("Reader Renamed", server.state.users.first { it.username == "reader" }.displayName)
        assertTrue(ProfileRepository().profilePreferences.prefs.all.isEmpty())
    }
}
