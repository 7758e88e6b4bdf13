package screen

import com.velvera.common.analytics.subscriptions.ContextData

/** A screen that tells the analytics events sent from it which page they come from. */
interface ContextDataProvider {
    fun getAnalyticsContext(): ContextData
}
