/*
 * Immutable holder of a context page's id, type and event URI.
 */
package app.analytics4

import com.velvera.common.analytics.data.ContextPageType

internal class ContextPageInfo(
    val contextPageId: String,
    val contextPageType: ContextPageType,
    val eventUri: String,
)
