// Stand-in for the OM (Open Measurement) SDK (not served by any registry here): only the members the in-tree player calls.
package xf

/** Clears the tracking scheduler's state. */
class n3_2(val scheduler: zk.a_2) : Runnable { override fun run() { scheduler.a.clear() } }
