package com.velvera.android.analytics.nielsen.models

import androidx.annotation.Keep

/**
 * Channel and media event object necessary for nielsen event tracking
 */
@Keep
class ChannelInfo(private val channelName: String,
                  private val mediaUrl: String?)
