package advertisement

import android.content.Intent

import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import androidx.preference.Preference

import com.velvera.android.settings.SettingsFragment
import com.velvera.android.subscriptions.SubscriptionsActivity
import com.nimbusds.jose.shaded.gson.p_2

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

/**
 * Each override casts target to a different type. Only the interface that matches target's runtime
 * type works, and the others throw ClassCastException.
 */
class DelegatingCallback(@JvmField val target: Any?) : ListenerSet.Event<Any?>, EventListener.Factory, mm.j_2, ho.b_2,
    Preference.OnPreferenceClickListener {
    override fun construct(): Any {
        // Always throws. target is the message.
        throw p_2(target as String)
    }

    override fun accept(o: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as r5.l_2<Any?>).invoke(o)
    }

    override fun invoke(p1: Any?) {
        SimpleBasePlayer.f0(target as SimpleBasePlayer.State, p1 as Player.Listener)
    }

    override fun create(call: Call): EventListener {
        return Util.b(target as EventListener, call)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = (target as SettingsFragment).requireContext()
        target.startActivity(
            Intent(context, SubscriptionsActivity::class.java)
        )
        // Returning true marks the click as handled.
        return true
    }
}
