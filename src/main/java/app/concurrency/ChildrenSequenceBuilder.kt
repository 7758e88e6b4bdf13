/*
 * Builds a lazy sequence of a JobSupport's child jobs by inspecting the job's state only when
 * iteration begins.
 */
package app.concurrency

import kotlinx.coroutines.ChildHandleNode
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/** Lazily yields the child jobs attached to [job]. */
class ChildrenSequenceBuilder(private val job: JobSupport) {

    /**
     * The state is read at the start of each iteration, not when build() is called. A
     * ChildHandleNode state gives its one child, a finished or list-less state gives none, and
     * otherwise the circular list is walked from its head back to it, yielding only
     * ChildHandleNode entries.
     */
    fun build(): Sequence<Job> = sequence {
        val state = job.state
        if (state is ChildHandleNode) {
            yield(state.childJob)
            return@sequence
        }
        if (state !is Incomplete) {
            return@sequence
        }
        val list = state.list ?: return@sequence
        var node = list.next as LockFreeLinkedListNode
        while (node != list) {
            if (node is ChildHandleNode) {
                yield(node.childJob)
            }
            node = node.nextNode
        }
    }
}
