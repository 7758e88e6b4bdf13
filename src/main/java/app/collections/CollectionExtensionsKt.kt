/*
 * Collection helpers: union merges a collection into an insertion-ordered set, and filterValid
 * copies non-null, non-Empty items into a new ItemList.
 */
package app.collections

import app.items.ListItem
import app.lists.ItemList

fun <T> Collection<T>?.union(collection: Collection<T>): Collection<T>? {
    if (collection.isEmpty()) {
        return this
    } else if (this == null) {
        return collection
    }
    // A LinkedHashSet receiver is changed in place and returned; any other receiver is copied
    // first, which drops duplicates.
    return if (this is LinkedHashSet) {
        addAll(collection)
        this
    } else {
        LinkedHashSet(this).apply {
            addAll(collection)
        }
    }
}

fun filterValid(list: ArrayList<ListItem?>): ItemList<ListItem> {
    val result = ItemList<ListItem>()
    for (item in list) {
        // skips nulls and the shared empty instance
        if (item != null && item !== ListItem.Empty) {
            result.add(item)
        }
    }
    return result
}
