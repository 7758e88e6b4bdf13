/*
 * Routes web-embed actions from the detail page. A full-screen action queues an expand runnable on
 * the recycler view. An empty action reloads the comments count through the hosting
 * DetailPageActivity's view model. A CET action turns each event string into JSON, adds the
 * current page-view fields and the analytics module's standard properties, and sends the result
 * through the fragment's client. Other actions do nothing.
 */
package com.velvera.android.detail.buzz

import analytics.CommonAnalyticsModule
import androidx.lifecycle.viewModelScope
import app.veltador.cells.SelectionState
import com.velvera.android.detail.cells.webview.WebEmbedAction
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.common.analytics.data.AppEventData
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import app.detail.ReloadCommentsCount
import kotlinx.coroutines.launch
import logging.Logger

class WebViewActionHandler(val fragment: VeltaDorFragment) : Function3<SelectionState, Int, WebEmbedAction, Unit> {
  override fun invoke(model: SelectionState, position: Int, action: WebEmbedAction) {
    if (action !is WebEmbedAction.CetAction) {
      if (action is WebEmbedAction.FullScreenAction) {
        // post queues the runnable on the view's UI thread instead of running it inside this
        // callback.
        fragment.recyclerView.post(VeltaDorExpandRunnable(fragment, action, position))
      }
      else if (action is WebEmbedAction.EmptyAction) {
        val detailActivity: DetailPageActivity? = fragment.activity as? DetailPageActivity
        if (detailActivity != null) {
          val viewModel = detailActivity.viewModel
          val content = viewModel.contentLiveDataReadOnly.value
          if (content == null) {
            Logger.w("Content not loaded yet, cannot reload comments count.")
          }
          else {
            Logger.d("DEBUG__ Reloading comments count.")
            viewModel.viewModelScope.launch(block = ReloadCommentsCount(viewModel, content))
          }
        }
      }
    }
    else {
      val options: List<String> = action.data.events
      val gson = GsonBuilder().create()
      // The session and page fields of the page view in progress (the time spent tracker keeps them); none before the first page view.
      val page = CommonAnalyticsModule.instance?.timeSpentTracker?.loadTimeSpentData()
      // Serialising and re-parsing with Gson turns the page fields into a JsonObject, or into an
      // empty one when no page view is in progress.
      val appEventData: JsonObject = gson.fromJson(gson.toJson(page?.run { AppEventData(pageSessionId, pageType, referrerUri, previousPageSessionId, pageId, uri) } ?: JsonObject()), JsonObject::class.java)
      val module = CommonAnalyticsModule.instance
        ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")
      val framingEventData: JsonObject = gson.fromJson(gson.toJson(module.standardProperties), JsonObject::class.java)
      for (event: String in options) {
        // Each event string must be a JSON object; malformed text throws from Gson and stops the
        // remaining events from being sent.
        val eventJson: JsonObject = gson.fromJson(event, JsonObject::class.java)
        val merged: JsonObject = JsonObject()
        // JsonObject.add replaces an existing key, so on a clash the standard properties override
        // the page fields, which override the event's own fields.
        for (entry in eventJson.entrySet()) {
          merged.add(entry.key, entry.value)
        }
        for (entry in appEventData.entrySet()) {
          merged.add(entry.key, entry.value)
        }
        for (entry in framingEventData.entrySet()) {
          merged.add(entry.key, entry.value)
        }
        fragment.calrolinClient.send(gson.toJson(merged))
      }
    }
  }
}
