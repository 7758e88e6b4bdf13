/*
 * Hands out two persisted ids, each generated only when its store holds none: a random UUID string
 * and a random long saved as text.
 */
package app.identity

import android.content.Context
import java.util.Random
import java.util.UUID

class DeviceIds(context: Context) {
    val userStore = CompositeIdStorage(context, "user")
    val poundStore = CompositeIdStorage(context, "pound")

    fun getUserId(): String {
        var userId = userStore.getId()

        if (userId == null) {
            userId = UUID.randomUUID().toString()
            userStore.saveId(userId)
        }

        return userId
    }

    fun getPoundId(): Long {
        var poundId = poundStore.getId()

        if (poundId == null) {
            // random id in the range [22_000_000_000, 25_000_000_000)
            poundId =
                ((random.nextLong() % 3_000_000_000 + 3_000_000_000) % 3_000_000_000 + 22_000_000_000).toString()
            poundStore.saveId(poundId)
        }

        return poundId.toLong()
    }

    companion object {
        val random: Random = Random()
    }
}
