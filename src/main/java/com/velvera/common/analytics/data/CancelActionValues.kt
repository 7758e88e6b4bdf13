/*
 * Names two compile-time string constants, "auth" and "dismiss".
 */
package com.velvera.common.analytics.data

object CancelActionValues {
    const val AUTH = "auth"
    const val DISMISS = "dismiss"
}
