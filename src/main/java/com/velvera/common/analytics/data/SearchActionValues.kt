/*
 * Action strings for search events: select, query, cancel and clear.
 */
package com.velvera.common.analytics.data

object SearchActionValues {
    const val SELECT = "select"
    const val QUERY = "query"
    const val CANCEL = "cancel"
    const val CLEAR = "clear"
}
