/*
 * Routes a click by mode. In mode 0 it reports the click to the awareness ad's native ad, then
 * passes the ad's clickthrough URL to the adapter's callback if one is set. In any other mode it
 * invokes the owner's f with the a value of data.
 */
package app.ads

import android.view.View
import com.lansano.otpublishers.headless.UI.DataModels.i_2
import com.lansano.otpublishers.headless.UI.adapter.n0_2

class AdClickListener(private val mode: Int, private val owner: Any, private val data: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val adapter = data as app.ads.AwarenessAdapter
                val model = owner as app.ads.AwarenessAd
                model.nativeAd.performClick("MainImage")
                adapter.callback?.onError(model.clickthroughUrl)
            }
            else -> {
                val holder = owner as n0_2.a_2
                val id = (data as i_2).a
                holder.f.invoke(id)
            }
        }
    }
}
