/*
 * Turns a list kind, id and optional slug into a URL path, with a wrapper that takes the slug from
 * a kind's key.
 */
package app.urls

import app.feed4.FeedArgs2
import app.tabs.ListKind
import com.velvera.commonutils.isNotNullOrBlank
import com.velvera.commonutils.toSnakeCase

fun buildPath(
    kind: ListKind?,
    id: String?,
    slug: String?,
): String = if (kind != null && !id.isNullOrEmpty()) {
    // Personal lists take priority over slugs: WISHLIST with id 42 gives /profile/42 even if a
    // slug is given.
    val path = when {
        isPersonalList(kind) -> "/profile/$id"
        slug.isNotNullOrBlank() -> "/list/$slug/$id"
        else -> "/list/${kind.slug}"
    }.run {
        // Search kinds get their args' query, snake-cased, appended when it is non-null.
        if (kind.category == ListKind.Category.SEARCH) {
            val query = FeedArgs2(kind.args).query
            query?.let { "$this/${it.toSnakeCase()}" } ?: this
        } else {
            this
        }
    }
    // Collapses runs of whitespace to one space, and turns an empty path into an empty string.
    path?.takeIf { it.isNotEmpty() }?.replace("\\s+".toRegex(), " ") ?: ""
} else {
    ""
}

// Bit 2 of flags keeps the list's own key as the slug.
fun buildPathWithDefault(
    kind: ListKind?,
    id: String?,
    shoppingHubDisabled: Boolean,
    flags: Int,
): String {
    // LATEST becomes SHOPPING_LITE only when flags bit 2 is clear and the hub is enabled.
    // buildPath still gets the original kind and takes only that key as its slug.
    val switchingListKind = if ((flags and 2) != 0 || shoppingHubDisabled) {
        kind
    } else {
        if (kind == ListKind.LATEST) ListKind.SHOPPING_LITE else kind
    }
    return buildPath(kind, id, switchingListKind?.key)
}

fun isPersonalList(listKind: ListKind?) = listKind?.key == ListKind.WISHLIST.key ||
    listKind?.key == ListKind.BOOKMARKS.key || listKind?.key == ListKind.RECENTLY_VIEWED.key
