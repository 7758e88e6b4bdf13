// Stand-in for the OM (Open Measurement) SDK (not served by any registry here): only the members the in-tree player calls.
package zk

import android.os.Handler
import android.os.Looper

/** Tree-walk tracking scheduler: a = pending. */
class a_2 {
    @JvmField val a: MutableList<Any> = mutableListOf()
    companion object {
        @JvmField val h = a_2()
        @JvmField var j: Handler? = null
        @JvmField val l: Runnable = Runnable {}
        @JvmField val i: Handler = Handler(Looper.getMainLooper())
    }
}
