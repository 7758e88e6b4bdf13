package com.velvera.android.vcr.player

/**
 * Callback contract through which ad playback lifecycle and volume changes are reported to a
 * player.
 */
interface VCRAdEventListener {
    fun onAdLoaded()

    fun onAdPlay()

    fun onAdPause()

    fun onAdResume()

    fun onAdError()

    fun onAdEnd()

    fun onAdVolumeChanged(volume: Int)
}
