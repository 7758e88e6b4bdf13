/*
 * Builds share chooser intents for a slide page and posts them through a single live event, suited
 * to an Observer<Intent> such as IntentLauncherObserver.
 */
package slideshow

import android.app.Application
import android.content.Intent

import androidx.lifecycle.AndroidViewModel

import app.network3.ShareActionLiveData

import app.network3.ShareIntents
import com.velvera.commonutils.SingleLiveEvent

class SlideShowViewModel(application: Application) : AndroidViewModel(application) {
  val repository = ShareActionLiveData(application)

  val intents = SingleLiveEvent<Intent>()

  /** Opens the share chooser for the slide's post ("title url"). */
  fun share(origin: com.velvera.android.detail.slideshow.ShareOrigin, arguments: SlideShowPageArguments) {
    val title = arguments.shareTitle
    // A null title or URL is interpolated as the text "null", so a title "Sale" with no URL gives
    // "Sale null".
    intents.value = ShareIntents.chooser(this, title, "$title ${arguments.shareUrl}")
  }
}
