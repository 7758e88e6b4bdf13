/*
 * Starts each observed Intent from the slideshow fragment; when no activity can handle it, shows a
 * short error toast and logs the exception instead of crashing.
 */
package slideshow

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast

import androidx.lifecycle.Observer

import logging.Logger2

import com.velvera.android.detail.page.R
import com.velvera.android.detail.slideshow.SlideShowFragment

class IntentLauncherObserver(private val fragment: SlideShowFragment) : Observer<Intent> {

  override fun onChanged(intent: Intent) {
    try {
      // Only ActivityNotFoundException is caught; other exceptions propagate to the caller.
      fragment.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      Toast.makeText(fragment.requireContext(), fragment.getString(R.string.error_snackbar_unknown_error), Toast.LENGTH_SHORT).show()
      Logger2.error(e, "Could not open find activity")
    }
  }
}
