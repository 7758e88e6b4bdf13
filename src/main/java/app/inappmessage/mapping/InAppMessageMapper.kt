package app.inappmessage.mapping

import android.content.ContentValues
import android.content.Intent
import app.inappmessage.actions.ResetTokenAction
import app.inappmessage.data.InAppMessageDatabase
import app.inappmessage.model.InAppMessage
import app.inappmessage.model.InAppMessageType
import app.inappmodel.DisplayType
import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity
import cordial2.CordialService
import inappmodel.InAppMessageProperties
import inappmodel.MessageType

/**
 * Takes the newest stored in-app message (as LoadLatestInAppMessageJob reads it) to the screen: a message not shown
 * yet is marked shown in [database] and opened in InAppMessageActivity as the screen's message.
 */
class InAppMessageMapper(private val database: InAppMessageDatabase) {

    fun getTaskCallback(inAppMessage: InAppMessage?) {
        if (inAppMessage == null || inAppMessage.isShown) return
        val displayType = when (inAppMessage.type) {
            InAppMessageType.MODAL -> DisplayType.MODAL
            InAppMessageType.FULLSCREEN -> DisplayType.FULLSCREEN
            // Banners are laid over the app's own screen by the SDK's banner view, which the tree does not hold.
            else -> {
                ResetTokenAction.instance()
                return
            }
        }
        inAppMessage.isShown = true
        database.launchTask {
            database.databaseHelper?.writableDatabase?.update("inappmessage",
                ContentValues().apply { put("IS_IN_APP_MESSAGE_SHOWN", 1) }, "MC_ID = ?", arrayOf(inAppMessage.id))
        }
        val context = (CordialService.instance ?: return).appContext
        val message = InAppMessageProperties(inAppMessage.id, MessageType.IN_APP, inAppMessage.expirationTime,
            inAppMessage.timeInMillis, null, null).also {
            it.html = inAppMessage.html
            it.rect = inAppMessage.margins
            it.displayType = displayType
        }
        context.startActivity(Intent(context, InAppMessageActivity::class.java)
            .putExtra(InAppMessageActivity.EXTRA_MESSAGE, message)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
