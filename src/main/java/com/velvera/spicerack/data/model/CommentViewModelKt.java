/*
 * Turns a SpiceItem into a CommentViewModel by copying its identity, author, category and
 * enablement flags.
 */
package com.velvera.spicerack.data.model;

import kotlin.jvm.internal.Intrinsics;

public final class CommentViewModelKt {
    public static final CommentViewModel generateCommentSpice(SpiceItem spiceItem, String[] addYoursTags) {
        // Both checks throw before any getter runs, so a null item or tag array never reaches the
        // constructor.
        Intrinsics.checkNotNullParameter(spiceItem, "spiceItem");
        Intrinsics.checkNotNullParameter(addYoursTags, "addYoursTags");
        // addYoursTags is used only to compute the final add-yours flag through isAddYours.
        return new CommentViewModel(spiceItem.getUri(), spiceItem.getId(), spiceItem.getTitle(), spiceItem.getAuthorUserName(),
                spiceItem.getAuthorId(), spiceItem.getCategory(), spiceItem.isCommentsEnabled(), spiceItem.isReactionsEnabled(),
                spiceItem.isAddYours(addYoursTags));
    }
}
