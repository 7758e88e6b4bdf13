/*
 * Action value for removal events, holding only the thumbs-up string.
 */
package com.velvera.common.analytics.data

object RemoveActionValues {

    const val THUMBS_UP = "thumbs_up"
}
