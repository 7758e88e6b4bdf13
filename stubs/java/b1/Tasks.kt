// Stand-in for the IMA SDK's bundled task helper (not served by any registry here): only the members the in-tree player calls.
package b1

/** A posted task on the SDK's WebView holder (kind 1 = release). */
class b_2(val target: Any?, val kind: Int) : Runnable { override fun run() {} }
