/*
 * A payload wrapper with only the shared fields and no keys of its own.
 */
package com.velvera.common.analytics.cordial

import androidx.annotation.Keep

@Keep
class TastyCordialRemoteMessage(map: Map<String, String>) : CordialRemoteMessageData(map)
