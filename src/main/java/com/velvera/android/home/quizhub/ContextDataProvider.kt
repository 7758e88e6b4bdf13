/*
 * Supplies the fixed analytics context for this screen: feed page type with page id "matchups".
 */
package com.velvera.android.home.quizhub

import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData

object ContextDataProvider : () -> ContextData {

    override fun invoke(): ContextData {
        return ContextData(ContextPageType.feed, "matchups")
    }
}
