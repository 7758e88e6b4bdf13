package com.velvera.android.data

import android.content.SearchRecentSuggestionsProvider

/**
 * The store of the queries searched before, under the authority that the toolbar's search reads
 * ("content://com.velvera.android.data.SearchSuggester/suggestions") and that
 * analytics.SearchSuggestionHistory writes and the sign-out clears, in the same mode (queries only).
 */
class SearchSuggester : SearchRecentSuggestionsProvider() {
    init {
        setupSuggestions("com.velvera.android.data.SearchSuggester", DATABASE_MODE_QUERIES)
    }
}
