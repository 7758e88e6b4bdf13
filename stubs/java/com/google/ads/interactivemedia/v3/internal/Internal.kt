// Stand-in for the IMA SDK (not served by any registry here): only the members the in-tree player calls.
package com.google.ads.interactivemedia.v3.internal

import com.google.ads.interactivemedia.v3.impl.data.zzby
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/** Native event tracker: a = events logged, b = their times, c = count. */
class zzec {
    @JvmField val a: MutableList<zzby> = mutableListOf()
    @JvmField val b: MutableList<Long> = mutableListOf()
    @JvmField var c: Int = 0
    fun a(event: zzby) { a.add(event); b.add(System.currentTimeMillis()); c++ }
}

/** SDK log. */
object zzeo {
    @JvmStatic fun a(message: String) {}
}

/** Thread factory builder: a = name format. */
class zztj {
    @JvmField var a: String? = null
    fun a(): ThreadFactory = Executors.defaultThreadFactory()
}
