/*
 * Turns a click on a related topic into an analytics event and, when the topic has usable names, a
 * search screen for that topic. The payload is built from the fragment's context and unit data and
 * published first. Only then are the tag name and display name checked, so a click with a blank
 * name is still tracked but opens nothing.
 */
package com.velvera.android.detail.buzz

import androidx.fragment.app.FragmentActivity
import com.velvera.android.detail.cells.RelatedTopicsCellModel
import com.velvera.android.home.BuzzFeedSearchActivity
import com.velvera.common.analytics.data.RelatedTopicsValues
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.commonutils.nullIfBlank
import logging.Logger
import app.payloads.ContentIdPayload

/**
 * Handles a click on a related topic of a buzz detail page.
 */
class RelatedTopicClickHandler(
    val fragment: VeltaDorFragment
) : (RelatedTopicsCellModel.Topic) -> Unit {

    /**
     * Tracks the click and opens the search page for the topic.
     */
    override fun invoke(
        topic: RelatedTopicsCellModel.Topic
    ) {
        val topicName = topic.tagName
        // The event is keyed by the id derived from the tag name, and the item copy carries the
        // raw tag name even when it is blank.
        val payload = ContentIdPayload(RelatedTopicsValues.createId(topicName)).apply {
            put(fragment.contextData)
            put(UnitData.withUnitType(fragment.unitData, UnitType.buzz_bottom))
            put(SubunitData.RAIL_V2)
            put(ItemData.RELATED_TOPIC.copy(itemName = topicName))
        }
        fragment.analyticsChannel.publish(payload)
        val contextPageId = RelatedTopicsValues.createId(topicName)
        // requireActivity throws IllegalStateException when the fragment is not attached, and this
        // happens before any name check.
        val activity: FragmentActivity = fragment.requireActivity()
        Logger.debug("Related Topic clicked: $topic")
        if (topicName.nullIfBlank == null) {
            Logger.warn("Cannot handle Related Topic click: tagName is null, empty, or blank.")
        } else {
            val tagDisplayName = topic.tagDisplayName.nullIfBlank
            if (tagDisplayName == null) {
                Logger.warn("Cannot handle Related Topic click: tagDisplayName is null, empty, or blank.")
            } else {
                // The display name fills both text arguments, and contextPageId links the search
                // page to the same id the click event used.
                BuzzFeedSearchActivity.start(activity, tagDisplayName, tagDisplayName, contextPageId, null)
            }
        }
    }
}
