/*
 * Adds a FeedFragment handler that maps each BookmarkState to a label and icon on the bottom-sheet
 * binding, setting both in every branch so nothing from the previous state remains.
 */
package app.feed4

import app.bookmark.BookmarkState
import com.velvera.android.R
import com.velvera.android.home.feed.FeedFragment

// Updates the bookmark entry of the quick-menu bottom sheet
internal fun FeedFragment.handleBookmarkState(data: BookmarkState) {
    when (data) {
        is BookmarkState.Empty -> {
            // Empty uses the sign-in title with the outline icon.
            bottomSheetBinding.bookmarkButton.text = getString(R.string.bookmark_signin_title)
            bottomSheetBinding.bookmarkIcon.setImageResource(R.drawable.ic_quick_bookmark)
        }
        is BookmarkState.Loading -> {
            // Loading keeps the outline icon and offers adding; only Idle switches to the filled
            // icon with the remove label.
            bottomSheetBinding.bookmarkButton.text = getString(R.string.quick_menu_add_bookmark)
            bottomSheetBinding.bookmarkIcon.setImageResource(R.drawable.ic_quick_bookmark)
        }
        is BookmarkState.Idle -> {
            bottomSheetBinding.bookmarkButton.text = getString(R.string.quick_menu_remove_bookmark)
            bottomSheetBinding.bookmarkIcon.setImageResource(R.drawable.ic_quick_bookmark_filled)
        }
    }
}
