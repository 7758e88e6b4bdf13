/*
 * Forwards a message and its optional id to the given callback unchanged.
 */
package app.inapp.message

import inappmodel.InAppMessageProperties as InAppMessage

public fun notifyMessageCallback(messageActionBlock: (InAppMessage?, Int?) -> Unit, message: InAppMessage?, amId: Int?) {
    messageActionBlock.invoke(message, amId)
}
