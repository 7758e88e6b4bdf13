/*
 * Takes the delete-account API from the data module singleton's clients; construction before that
 * module is initialized throws IllegalStateException.
 */
package app.settings2

import api.DeleteAccountApi
import app.network3.BuzzFeedDataModule

class SettingsServiceHolder {
    val settingsService: DeleteAccountApi

    init {
        val module =
            BuzzFeedDataModule.instance ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize")
        settingsService = module.clients.quizApi
    }
}
