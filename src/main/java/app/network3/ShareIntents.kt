package app.network3

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel

/** The app's share chooser. */
object ShareIntents {
    /**
     * The share chooser for [text] with the subject [title]. With an application view model the
     * chooser reports the picked app back as the app's share broadcast (ShareActionLiveData).
     */
    @JvmStatic
    fun chooser(viewModel: ViewModel?, title: String?, text: String): Intent {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        val app = (viewModel as? AndroidViewModel)?.getApplication<Application>()
            ?: return Intent.createChooser(send, title)
        val chosen = PendingIntent.getBroadcast(
            app, 0, Intent("com.velvera.android.ACTION_SHARE").setPackage(app.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        return Intent.createChooser(send, title, chosen.intentSender)
    }
}
