/*
 * A suspending function value that ignores its scope argument and returns chain.c applied to the
 * stored request.
 */
package app.imageloader

import app.concurrency.e0_2
import intercept.f
import app.result.h_2

internal class ExecuteChainContinuation(
    private val chain: f,
    private val request: h_2
) : suspend (e0_2) -> Any {
    override suspend fun invoke(scope: e0_2): Any = chain.c(request)
}
