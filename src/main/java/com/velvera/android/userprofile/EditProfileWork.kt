/*
 * Background WorkManager job that pushes the locally saved profile through ProfileRepository and
 * reports success once the submit call returns.
 */
package com.velvera.android.userprofile

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.profile.ProfileRepository

class EditProfileWork(context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {

    val profileSyncer: ProfileRepository = ProfileRepository()

    override suspend fun doWork(): Result =
            try {
                profileSyncer.submitSavedProfile()
                Result.success()
            } catch (e: Exception) {
                Result.retry()
            }
}
