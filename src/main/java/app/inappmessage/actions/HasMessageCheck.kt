/*
 * Reports whether a message was given: true only when non-null.
 */
package app.inappmessage.actions

import inappmodel.InAppMessageProperties

class HasMessageCheck(private val message: InAppMessageProperties?) : () -> Boolean {

    override fun invoke() = message != null
}
