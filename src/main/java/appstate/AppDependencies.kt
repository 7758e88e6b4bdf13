/*
 * Holds app-wide collaborators in mutable nullable properties, plus one shared instance in the
 * companion; every property starts null, so callers must assign before use.
 */
package appstate

import app.concurrency.HttpClient
import app.factory.ClientFactory
import app.factory.SessionFactory
import settings.DefaultSettings
import kotlin.jvm.internal.r_2

class AppDependencies {
    var store: ClientFactory? = null

    var userState: r_2? = null
    var sessionManager: DefaultSettings? = null

    var dataSource: HttpClient? = null
    var listener: SessionFactory? = null

    companion object {
        var instance: AppDependencies? = null
    }
}
