package dailygames

import android.app.Activity
import android.view.View

/** The game screen's back button: closes the screen. */
class BackButtonListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
