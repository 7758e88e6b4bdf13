/*
 * Routes a click by mode. In mode 0 it reports the click to the EmptyAdModel's native ad and then
 * calls the PostAdapter's callback when one is set. Any other mode passes the a value of data to
 * the owner's e.
 */
package app.ads

import android.view.View
import com.lansano.otpublishers.headless.UI.DataModels.i_2
import com.lansano.otpublishers.headless.UI.adapter.p0_2

class PostClickListener(private val mode: Int, private val owner: Any, private val data: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val adapter = data as app.ads.PostAdapter
                val model = owner as app.ads.EmptyAdModel
                // A null nativeAd skips the ad click, but the callback still runs.
                model.nativeAd?.performClick(null)
                val callback = adapter.callback
                if (callback != null) {
                    callback.onError(null)
                }
            }
            else -> {
                val holder = owner as p0_2.a_2
                val id = (data as i_2).a
                holder.e.invoke(id)
            }
        }
    }
}
