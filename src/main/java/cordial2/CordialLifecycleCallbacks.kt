package cordial2

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import app.cordial5.CordialMessagingModule
import app.cordial6.CordialComponent
import app.messaging.lambdas.SubscriptionLambda
import app.providers.StoreSupplier

/**
 * The SDK's app lifecycle: the first resumed activity opens the app for [service] (binding the
 * event service, checking the notification status, fetching the contact's messages, sending the inbox
 * message deletes queued in its cache); the UI going to the background closes it.
 */
class CordialLifecycleCallbacks(val service: CordialService) :
    Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    override fun onActivityResumed(activity: Activity) {
        if (!service.appOpen) {
            service.appOpen = true
            service.bindEventService()
            service.checkNotificationStatus()
            SubscriptionLambda((service.injection.messagingModuleProvider() as CordialMessagingModule).cordialClient, 0)()
            StoreSupplier((service.injection.componentProvider() as CordialComponent).sdk)()
        }
    }

    override fun onTrimMemory(level: Int) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && service.appOpen) service.close()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onConfigurationChanged(newConfig: Configuration) {}
    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {}
}
