package app.feed5

import com.google.ads.interactivemedia.v3.impl.y_2
import ks.f
import op.p_2

class ItemCache {
    private val dispatcher = f.a()
    private val entries = mutableMapOf<p_2, List<Any?>>()

    companion object {
        val sharedCache by y_2.c { ItemCache() }
    }

    /**
     * dispatcher.b(null) runs in finally, so it follows every dispatcher.a() call even when the
     * map access throws. An unknown key returns null.
     */
    suspend fun getItem(key: p_2) = dispatcher.a().let {
        try {
            entries[key]
        }
        finally {
            dispatcher.b(null)
        }
    }

    suspend fun putItem(key: p_2, result: List<Any?>) = dispatcher.a().let {
        try {
            entries[key] = result
        }
        finally {
            dispatcher.b(null)
        }
    }
}
