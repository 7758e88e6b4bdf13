// Stand-in for the Amazon ads SDK (not served by any registry here): only the members the in-tree code calls.
package com.amazon.aps.ads.util.adview

/** Task run once the ad loader's bridge is ready. */
class k_2(val target: Any?) : Runnable { override fun run() {} }
