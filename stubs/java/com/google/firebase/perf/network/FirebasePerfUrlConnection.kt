// Stand-in for Firebase Performance (not served by any registry here): only the members the code calls.
package com.google.firebase.perf.network

import java.net.URLConnection

/** Instruments a connection; the stand-in hands it back unchanged. */
object FirebasePerfUrlConnection {
    @JvmStatic fun instrument(connection: URLConnection): Any = connection
}
