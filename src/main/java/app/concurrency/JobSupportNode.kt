/*
 * Base for completion-handler nodes tied to a JobSupport through job, which must be assigned
 * before dispose() or toString() runs, or the lateinit access throws. A node reports itself active
 * and without a list. dispose() detaches the node in one of two ways: it swaps the job's state
 * back to EMPTY_ACTIVE when the node itself is that state, or it marks the node removed inside the
 * job's node list.
 */
package app.concurrency

import kotlinx.coroutines.CompletionHandlerBase
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.EMPTY_ACTIVE
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.NodeList
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Removed

abstract class JobSupportNode : CompletionHandlerBase(), Incomplete, DisposableHandle {
    final override val isActive: Boolean get() = true
    final override val list: NodeList? get() = null

    open val parent: Job get() = job

    /**
     * Detaches this node: resets the job's state if this node is that state,
     * otherwise unlinks this node from the job's node list.
     */
    final override fun dispose() {
        val jobSupport = job
        // The outer loop repeats only when the compareAndSet on the job state loses a race. A
        // state that is some other node ends the call without changes.
        while (true) {
            val state = jobSupport.state
            if (state !is JobSupportNode) {
                // A completed state, or an incomplete one without a list, needs no unlinking, and
                // the method returns.
                if (state is Incomplete && state.list != null) {
                    while (true) {
                        val nextValue = this.next
                        // A next that is already a Removed marker, or that points back at this
                        // node, leaves nothing to unlink.
                        if (nextValue is Removed) return
                        if (nextValue === this) return
                        val nextNode = nextValue as LockFreeLinkedListNode
                        val removedRef = LockFreeLinkedListNode.c
                        // The Removed wrapper for nextNode is cached through
                        // LockFreeLinkedListNode.c and created with lazySet only when absent, so
                        // later removals reuse it.
                        var removed = removedRef.get(nextNode) as Removed?
                        if (removed == null) {
                            removed = Removed(nextNode)
                            removedRef.lazySet(nextNode, removed)
                        }
                        // Swaps this.next for the marker only while it still equals nextValue. On
                        // a lost race the inner loop rereads next and tries again; on success
                        // nextNode.b() runs before the method returns.
                        if (LockFreeLinkedListNode.a.compareAndSet(this, nextValue, removed)) {
                            nextNode.b()
                            return
                        }
                    }
                }
                return
            }
            if (state !== this) return
            if (JobSupport.a.compareAndSet(jobSupport, state, EMPTY_ACTIVE)) return
        }
    }

    lateinit var job: JobSupport
    /**
     * Built only from the class name and identity hashes, so it reads job but never the job's
     * state.
     */
    final override fun toString(): String =
        "${this::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(this))}" +
                "[job@${Integer.toHexString(System.identityHashCode(job))}]"
}
