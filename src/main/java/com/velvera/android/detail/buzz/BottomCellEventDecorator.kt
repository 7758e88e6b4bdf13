package com.velvera.android.detail.buzz

import app.payloads.PayloadRegistry
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.UnitData

/**
 * The app's own mapper: an event of the article page's
 * bottom cells (the related-content package, made with kind 1) gets the page's context and the
 * page unit as a buzz_bottom unit, as the page's other bottom cells send them.
 */
class BottomCellEventDecorator(private val target: Any, private val kind: Int) : (Any) -> Any {
    override fun invoke(event: Any): Any {
        val fragment = target as VeltaDorFragment
        (event as PayloadRegistry).apply {
            add(fragment.contextData)
            add(UnitData.withUnitType(fragment.unitData, UnitType.buzz_bottom))
        }
        return event
    }
}
