/*
 * Runs one of three deferred actions picked by an integer code, casting the stored target to the
 * type that action needs. Code 0 starts an asynchronous security provider install for a service's
 * context, code 1 plays a player, and any other code resumes an activity's postponed enter
 * transition once its root view is laid out.
 */
package cordial2

import android.view.View
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.internal.Preconditions
import com.velvera.android.comments.CommentsActivity
import com.quadator.connatixplayersdk.external.ElementsPlayer
import com.google.android.gms.security.ProviderInstaller
import app.ui3.OneShotGlobalLayoutListener

class ActionRunnable(val target: Any, val action: Int) : Runnable
{
  override fun run() {
    when (action) {
      0 -> {
        val service = target as CordialService
        // Start the task on the UI thread with a callback that ignores the result
        try {
          val context = service.context
          val listener = CommentsAnalytics()
          // Code 0 must run on the main thread; anywhere else this check throws before the install
          // is requested.
          Preconditions.checkMainThread("Must be called on the UI thread")
          ProviderInstaller.installIfNeededAsync(context, listener)
        } catch (e: GooglePlayServicesRepairableException) {
        } catch (e: GooglePlayServicesNotAvailableException) {
        }
      }
      1 -> {
        val player = target as ElementsPlayer
        player.play()
      }
      else -> {
        val activity = target as CommentsActivity
        val root: View = activity.binding.root
        root.viewTreeObserver.addOnGlobalLayoutListener(
          OneShotGlobalLayoutListener(root) {
            activity.startPostponedEnterTransition()
            return@OneShotGlobalLayoutListener
          }
        )
      }
    }
  }
}
