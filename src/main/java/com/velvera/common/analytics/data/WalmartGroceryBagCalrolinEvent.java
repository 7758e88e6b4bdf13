/*
 * Immutable record of one grocery bag action event. The main constructor stores its eight
 * arguments as given and fixes the type string. A second constructor chooses event_ts from a bit
 * mask and then delegates to the main one. Plain getters hand back each stored value, and nothing
 * is recomputed after construction.
 */
package com.velvera.common.analytics.data;

import b0.c_2;

import java.util.List;
import java.util.Map;

import qp.h_2;
import qp.o_2;

public final class WalmartGroceryBagCalrolinEvent {

    private final String action;
    private final long event_ts;
    private final String event_uuid;
    private final String grocery_action_uuid;
    private final Map<String, Object> grocery_product;
    private final List<Map<String, Object>> grocery_recipes;
    private final Map<String, Object> resolved_bag;
    private final String source;
    private final String type;

    public WalmartGroceryBagCalrolinEvent(String action, long event_ts, String event_uuid, String grocery_action_uuid, Map<String, ? extends Object> grocery_product, List<? extends Map<String, ? extends Object>> grocery_recipes, Map<String, Object> resolved_bag, String source) {
        // action, event_uuid, grocery_action_uuid and source each pass through o_2.i with their
        // own name; event_ts and the map and list arguments do not.
        o_2.i(action, "action");
        o_2.i(event_uuid, "event_uuid");
        o_2.i(grocery_action_uuid, "grocery_action_uuid");
        o_2.i(source, "source");
        this.action = action;
        this.event_ts = event_ts;
        this.event_uuid = event_uuid;
        this.grocery_action_uuid = grocery_action_uuid;
        // These unchecked casts only change the generic view: the field holds the caller's own map
        // or list, not a copy.
        this.grocery_product = (Map<String, Object>) grocery_product;
        this.grocery_recipes = (List<Map<String, Object>>) (List) grocery_recipes;
        this.resolved_bag = resolved_bag;
        this.source = source;
        // type takes no argument and is the same constant for every instance.
        this.type = "tasty_walmart_grocery_bag_action";
    }

    // Default-argument constructor: when bit 2 of the mask is set, event_ts takes its default value.
    public WalmartGroceryBagCalrolinEvent(String action, long eventTs, String eventUuid, String groceryActionUuid, Map groceryProduct, List groceryRecipes, Map resolvedBag, String source, int defaultsMask, h_2 marker) {
        // Only the bit with value 2 is tested: a mask of 2 or 3 uses c_2.d(), while a mask of 0 or
        // 1 keeps eventTs.
        this(action, (defaultsMask & 2) != 0 ? c_2.d() : eventTs, eventUuid, groceryActionUuid, groceryProduct, groceryRecipes, resolvedBag, source);
    }

    public final String getAction() {
        return this.action;
    }

    public final long getEvent_ts() {
        return this.event_ts;
    }

    public final String getEvent_uuid() {
        return this.event_uuid;
    }

    public final String getGrocery_action_uuid() {
        return this.grocery_action_uuid;
    }

    public final Map<String, Object> getGrocery_product() {
        return this.grocery_product;
    }

    /**
     * This returns the stored list itself, so changes made through it or by the original caller
     * show up in this event.
     */
    public final List<Map<String, Object>> getGrocery_recipes() {
        return this.grocery_recipes;
    }

    public final Map<String, Object> getResolved_bag() {
        return this.resolved_bag;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getType() {
        return this.type;
    }

}
