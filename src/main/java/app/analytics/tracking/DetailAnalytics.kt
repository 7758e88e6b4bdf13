/*
 * Builds and publishes analytics for detail pages and their sub-units. The sub-unit functions copy
 * context and unit data from a VeltaDorFragment into a payload and publish it on that fragment's
 * analytics channel. trackPageView, an extension on an event relay, first publishes a click event
 * with page info. It then publishes an impression listing the experiments that are not feature
 * flags. Last, it forwards a parameter map to CordialTracker when a tracker instance exists. The
 * DetailAnalytics object re-exposes two of these functions as plain calls.
 */
package app.analytics.tracking

import app.abtest.ExperimentFlags
import app.welbevel.ExperimentManager
import app.analytics4.ContextPageInfo
import analyticsdata.ExperimentsData
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.common.analytics.cordial.CordialTracker
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import app.detail2.DetailPageModel
import app.payloads.ClickEvent
import app.payloads.ImpressionEvent
import app.payloads.MediaPayload
import payloads.SubunitClickEvent

/**
 * Shared entries placed first in every Cordial parameter map, before the page-specific keys.
 */
private val baseParams = mapOf(
    "os" to "android",
    "destination" to "exampleco",
    "source" to "exampleco_app_v3",
)

fun trackBuzzEvent(fragment: VeltaDorFragment, item: String, content: ItemData, unit: String?, parent: SubunitData) {
    // A null unit is sent as the literal string "null" rather than being dropped.
    val event = MediaPayload(item, unit ?: "null")
    event.putLocals(fragment.contextData)
    event.putLocals(fragment.unitData)
    event.putLocals(content)
    event.putLocals(parent)
    fragment.analyticsChannel.publish(event)
}

/**
 * The item data is built here from the clicked item's name, its index and the optional position
 * within its unit.
 */
fun trackSubbuzzClick(fragment: VeltaDorFragment, item: String, index: Int, value: Int?, channelUrl: String?) {
    val event = SubunitClickEvent(channelUrl)
    event.putLocals(fragment.contextData)
    event.putLocals(fragment.unitData)
    event.putLocals(
        ItemData(
            itemType = ItemType.subbuzz,
            itemName = item,
            position = index,
            positionInUnit = value
        )
    )
    fragment.analyticsChannel.publish(event)
}

fun events.EventRelay<Any>.trackPageView(contextPageType : ContextPageType, contextPageId: String, eventUri: String, detailModel: DetailPageModel?){
    this.publish(ClickEvent().also {
        it.putLocals(
            ContextPageInfo(
                contextPageId = contextPageId,
                contextPageType = contextPageType,
                eventUri
            )
        )
    })

    // Feature flags are left out of the reported experiments.
    val experiments = ExperimentFlags.experiments.experimentMap
        .mapNotNull { entry ->
            val experimentManager = ExperimentManager.instance
            // Each key in the flag map is looked up again through the ExperimentManager singleton.
            val experiment = experimentManager.getExperiment(entry.key)
            if (
                !experiment.isFeatureFlag()
            ) {
                // Yields one pipe-joined string per experiment. For example, key exp_a, id 12,
                // version 3, variant control and variant id 7 give "exp_a|12|3|control|7".
                listOf(
                    entry.key,
                    experiment.getId(),
                    experiment.getVersion(),
                    experiment.getSelectedVariantName(),
                    experiment.getSelectedVariantId()
                ).joinToString(separator = "|")
            } else {
                // Returning null makes mapNotNull drop feature flags from the list.
                null
            }
        }

    // The impression is skipped when every experiment is a feature flag or when there are none.
    // The click event above is always published.
    if (experiments.isNotEmpty()) {
        this.publish(ImpressionEvent().also {
            it.putLocals(
                ExperimentsData(
                    experiments
                )
            )
        })
    }
    when {
        // This when has a single branch, so with no CordialTracker instance nothing is sent to
        // Cordial.
        CordialTracker.instance != null -> {
            // Without a model, only the base and page keys are sent, and the URI goes under
            // "page_uri".
            if (detailModel == null){
                val parameters: MutableMap<String, String?> =
                    java.util.LinkedHashMap<String, String?>()
                parameters.putAll(baseParams)
                parameters["page_type"] = contextPageType.name
                parameters["page_id"] = contextPageId
                parameters["page_uri"] = eventUri
                // The instance is read again here. If it is null at this point, requireNotNull
                // throws IllegalArgumentException with this message.
                requireNotNull(CordialTracker.instance) {
                    "Cordial must be initialized by calling Cordial.initialize"
                }.trackPageView(parameters)
            }
            else {
                // mutableMapOf also keeps insertion order, so the base keys still come first.
                val parameters =
                    mutableMapOf<String, String?>()
                parameters.putAll(baseParams)
                parameters["page_type"] = contextPageType.name
                parameters["page_id"] = contextPageId
                // With a model, the URI is sent under "Post Url" instead of "page_uri".
                parameters["Post Url"] = eventUri

                detailModel.also {
                    // When the primary section is null, the model's category is used instead.
                    it?.primarySection.also { primarySection ->
                        parameters["Primary Section"] = primarySection ?: it.category
                    }
                    it.sections.joinToString(",").also { sections ->
                        parameters["Sections"] = sections
                    }
                    it.tags.joinToString(",").also { tags ->
                        parameters["Tags"] = tags
                    }
                    // "Topics" is only added when topics is non-null. Empty sections or tags still
                    // add their keys with an empty string.
                    it.topics?.joinToString(",")?.also { topics ->
                        parameters["Topics"] = topics
                    }
                }
                requireNotNull(CordialTracker.instance) {
                    "Cordial must be initialized by calling Cordial.initialize"
                }.trackPageView(parameters)
            }
        }
    }
}

/** The callers' `DetailAnalytics.trackX(...)` form of the functions above. */
object DetailAnalytics {
    fun trackPageView(relay: events.EventRelay<Any>, contextPageType: ContextPageType, contextPageId: String, eventUri: String, detailModel: DetailPageModel?) =
        relay.trackPageView(contextPageType, contextPageId, eventUri, detailModel)

    /**
     * The call is fully qualified because, inside this object, an unqualified name would resolve
     * to this member and recurse.
     */
    fun trackSubbuzzClick(fragment: VeltaDorFragment, item: String, index: Int, value: Int?, channelUrl: String?) =
        app.analytics.tracking.trackSubbuzzClick(fragment, item, index, value, channelUrl)
}
