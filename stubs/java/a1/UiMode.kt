// Stand-in for the OM (Open Measurement) SDK (not served by any registry here): only the members the in-tree player calls.
package a1

import android.app.UiModeManager

/** UI mode holder. */
object a_2 { @JvmField var a: UiModeManager? = null }
