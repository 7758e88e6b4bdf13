package app.welnotec

import android.content.SharedPreferences

/**
 * The last gate of sending contact orders: the contact they belong to is set (stored as set by the
 * contact upsert). Without it the orders go to [SendOrderBatch].
 */
class HasCachedOrder(private val cache: WelnoTecCache) : () -> Boolean {
    override fun invoke(): Boolean = (cache.preferences.sharedPreferences as SharedPreferences).getBoolean("IS_CONTACT_SET", false)
}
