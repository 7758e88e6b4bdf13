/*
 * Returns host.create() from the shared BellaTro instance as a DetailService, and throws
 * IllegalStateException when invoked before that instance exists.
 */
package app.detail.back

import app.bellatro.BellaTro

object BuzzFeedDetailServiceProvider : () -> DetailService {
    override fun invoke(): DetailService {
        val holder = BellaTro.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
        return holder.host.create()
    }
}
