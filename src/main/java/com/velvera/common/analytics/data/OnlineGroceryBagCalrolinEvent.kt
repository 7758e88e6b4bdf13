/*
 * A grocery bag action event that, unlike the other events here, has no base class.
 */
package com.velvera.common.analytics.data


class OnlineGroceryBagCalrolinEvent(
    val action: String,
    val event_ts: Long = System.currentTimeMillis(),
    val event_uuid: String,
    val grocery_action_uuid: String,
    val grocery_product: Map<String, Any>?,
    val grocery_recipes: List<Map<String, Any>>?,
    val resolved_bag: Map<String, Any>?,
    val source: String
) {
    /**
     * A fixed event type string that callers cannot set, since it is not a constructor parameter.
     */
    val type: String = "tasty_walmart_grocery_bag_action"
}
