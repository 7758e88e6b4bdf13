package app.messaging.lambdas

import app.dispatch.SetterLambda
import app.events2.EventDispatcher
import app.feed4.FeedActionHandler
import app.messaging.MessagingManager

/**
 * Runs one of several small actions on [target], chosen by [kind]:
 *
 *   kind 0: sets the `bootstrapped` flag of a [MessagingManager]
 *   kind 1: dispatches a job through the action store of an [EventDispatcher]
 *   other:  returns whether a list has elements
 */
class ConditionalLambda(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {

    /**
     * Any kind other than 0 or 1 needs a List target, or the cast throws.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val manager = target as MessagingManager
                manager.bootstrapped = true
                // Kinds 0 and 1 return Unit; only the list branch returns a Boolean.
                Unit
            }
            1 -> {
                val store = target as EventDispatcher
                val actionStore = store.launcher
                val callback = FeedActionHandler(store, 3)
                // The job is dispatched, not run here, so it may finish after invoke returns.
                actionStore.launch(SetterLambda(actionStore, callback, null))
                Unit
            }
            else -> {
                val list = target as List<*>
                list.isNotEmpty()
            }
        }
    }
}
