// Stand-in for the IMA SDK's bundled futures helper (not served by any registry here): only the members the in-tree player calls.
package cg

import java.util.concurrent.Executor

/** Futures: g joins two, b adds a callback, c runs a task on an executor. */
class k_2 {
    class Future { fun c(executor: Executor, task: Runnable) {} }
    fun b(callback: Any) {}
    companion object { @JvmStatic fun g(a: Any?, b: Any?): k_2 = k_2() }
}
