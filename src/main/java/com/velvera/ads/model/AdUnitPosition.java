/*
 * Maps each ad slot to the placement string that getPos returns; ad models report these strings as
 * their placement.
 */
package com.velvera.ads.model;

public enum AdUnitPosition {
    AWARENESS_UNIT("awareness"),
    PROMO_UNIT("promo"),
    PROMO_INLINE("promo_inline"),
    STORY_UNIT("story"),
    STORY_BPAGE("story-bpage"),
    PRE_ROLL_UNIT("VideoStory");


    private final String pos;

    AdUnitPosition(String pos) {
        this.pos = pos;
    }

    public final String getPos() {
        return this.pos;
    }
}
