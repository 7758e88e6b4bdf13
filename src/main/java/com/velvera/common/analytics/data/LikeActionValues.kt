/*
 * Holds a single like action value string, for the profile.
 */
package com.velvera.common.analytics.data

object LikeActionValues {
    const val PROFILE = "profile"
}
