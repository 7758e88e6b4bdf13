/*
 * Base for the event records: each subclass supplies the three page values, while os, source and
 * destination are constants shared by every instance.
 */
package com.velvera.common.analytics.cordial.data

import androidx.annotation.Keep

@Keep
abstract class CordialEvent {
    abstract val page_uri : String
    abstract val page_id : String
    abstract val page_type : String
    val os  = "Android"
    val source  = "tasty_app_v3"
    val destination  = "tasty"
}
