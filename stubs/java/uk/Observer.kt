// Stand-in for the OM (Open Measurement) SDK (not served by any registry here): only the members the in-tree player calls.
package uk

import android.content.Context
import android.database.ContentObserver
import android.os.Handler

/** Volume observer: a = the context it is registered with. */
class a_2(handler: Handler, @JvmField val a: Context, val delegate: Any?, val manager: Any?) : ContentObserver(handler)
