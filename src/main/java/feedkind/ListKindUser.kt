package feedkind

import app.tabs.ListKind

/** Whether the list is one of the signed-in user's own lists (recently viewed, bookmarks, wishlist, my comments). */
fun ListKind?.hasUserKind(): Boolean = this?.category == ListKind.Category.USER
