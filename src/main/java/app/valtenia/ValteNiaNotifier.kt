/*
 * Invokes the listener with the reference's element, which may be null.
 */
package app.valtenia

import app.analytics4.ListAnalyticsListener
import app.model.StringPair
import kotlin.jvm.internal.Ref

fun notifyValteNia(onResult: ListAnalyticsListener, logoutsRef: Ref.ObjectRef<StringPair?>) {
    onResult(logoutsRef.element)
}
