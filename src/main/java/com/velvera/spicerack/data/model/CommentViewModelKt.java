package com.velvera.spicerack.data.model;

import c.e.b.h_2;

public final class CommentViewModelKt {
    public static final CommentViewModel generateCommentSpice(SpiceItem spiceItem, String[] addYoursTags) {
        h_2.b(spiceItem, "spiceItem");
        h_2.b(addYoursTags, "addYoursTags");
        // Copies the item's fields into a new view model. The add-yours flag is computed against
        // the given tags.
        return new CommentViewModel(spiceItem.getUri(), spiceItem.getId(), spiceItem.getTitle(), spiceItem.getAuthorUserName(),
                spiceItem.getAuthorId(), spiceItem.getCategory(), spiceItem.isCommentsEnabled(), spiceItem.isReactionsEnabled(),
                spiceItem.isAddYours(addYoursTags));
    }
}
