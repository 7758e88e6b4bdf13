package app.inapp.message

import app.feed4.FeedActionLambda
import inappmodel.InAppMessageProperties as InAppMessage

/**
 * Passes the message and id through unchanged; both may be null.
 */
public fun notifyMessageCallback(messageActionBlock: FeedActionLambda, message: InAppMessage?, amId: Int?) {
    messageActionBlock.invoke(message, amId)
}
