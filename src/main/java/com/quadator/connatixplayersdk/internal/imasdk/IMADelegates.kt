package com.quadator.connatixplayersdk.internal.imasdk

import android.view.ViewGroup

/** What an IMAPlayerController tells the player that owns it. */
interface IMAPlayerControllerDelegate {
    fun imaPlayerControllerOnImaAdImpression(playerContainer: ViewGroup, imaContainerId: String)
    fun imaPlayerControllerOnImaAdStopped(playerContainer: ViewGroup, imaContainerId: String)
    fun imaPlayerControllerPublishEvent(event: String, payload: String)
    fun imaPlayerControllerOnImaClearResources(containerId: String)
    fun imaPlayerControllerRequestAd(adId: String, adTagURL: String)
}

/** Holds the "ad displayed" flag for an IMAPlayerContainer. */
internal interface IMAPlayerContainerDelegate {
    var imaPlayerContainerIsAdDisplayed: Boolean
}

/** Playback callbacks of an IMAAdVideoView. */
internal interface IMAAdVideoViewDelegate {
    fun imaAdVideoViewOnComplete()
    fun imaAdVideoViewOnError()
    fun imaAdVideoViewOnPause()
    fun imaAdVideoViewOnResume()
    fun imaAdVideoViewOnStart()
}
