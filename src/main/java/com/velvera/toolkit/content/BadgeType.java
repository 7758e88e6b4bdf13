/*
 * Pairs each badge kind, quiz or poll, with the string resource id of its title, which callers
 * read through getTitleResourceId.
 */
package com.velvera.toolkit.content;

import androidx.annotation.StringRes;

import com.velvera.toolkit.AppResources;

public enum BadgeType {
    QUIZ(AppResources.StringRes2.content_post_badge_title_quiz),
    POLL(AppResources.StringRes2.content_post_badge_title_poll);

    BadgeType(@StringRes int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Package-private and set once by the constructor, so code in this package can read it without
     * the getter.
     */
    final int titleResId;

    @StringRes
    public int getTitleResourceId() {
        return titleResId;
    }

}
