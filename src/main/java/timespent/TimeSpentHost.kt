package timespent

import com.velvera.common.analytics.subscriptions.ContextData

/** A host screen whose time spent and search events are told apart by the page it shows. */
interface TimeSpentHost {
    val contextData: ContextData?
}
