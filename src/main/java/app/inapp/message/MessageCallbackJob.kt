package app.inapp.message

import app.feed4.FeedActionLambda
import n9.InAppMessage

/**
 * Passes the message and id through unchanged; both may be null.
 */
public fun notifyMessageCallback(messageActionBlock: FeedActionLambda, message: InAppMessage?, amId: Int?) {
    messageActionBlock.invoke(message, amId)
}
