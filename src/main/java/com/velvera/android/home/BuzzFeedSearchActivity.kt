package com.velvera.android.home

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import analytics.SearchSuggestionHistory
import androidx.appcompat.app.AppCompatActivity
import app.feed4.FeedArgs
import app.feed4.FeedArgs2
import app.tabs.FeedType
import app.tabs.ListKind
import com.velvera.android.R
import com.velvera.android.home.feed.FeedFragment

/**
 * The search screen: a [FeedFragment] showing the search results of the query the intent names
 * (a query typed or picked in the toolbar's search, a related topic of a post), titled with its
 * display name.
 */
class BuzzFeedSearchActivity : AppCompatActivity() {

    /** The results list; null before it is added. */
    val feedFragment: FeedFragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container) as? FeedFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // A query submitted in the toolbar's search view comes as ACTION_SEARCH with SearchManager.QUERY.
        val query = (intent.getStringExtra(EXTRA_QUERY) ?: intent.getStringExtra(SearchManager.QUERY)).orEmpty()
        title = intent.getStringExtra(EXTRA_DISPLAY_NAME) ?: query
        // The search list reads its query from the list kind (the page loader's arguments).
        ListKind.SEARCH.searchQuery = query
        ListKind.SEARCH.args = FeedArgs2().apply {
            this.query = query
            metaFeedId = FeedType.POSTS.id
        }
        if (savedInstanceState == null) {
            // A query searched from the toolbar is kept for the search's suggestions list.
            if (intent.action == Intent.ACTION_SEARCH) SearchSuggestionHistory(this).saveRecentQuery(query, null)
            val args = Bundle()
            FeedArgs(args).feed = ListKind.SEARCH
            // A page id given by the caller is the results' analytics context id.
            intent.getStringExtra(EXTRA_CONTEXT_PAGE_ID)?.let {
                args.putBoolean("KEY_CONTEXT_ID_OVERRIDE", true)
                args.putString("KEY_CONTEXT_ID", it)
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, FeedFragment().apply { arguments = args })
                .commitNow()
        }
    }

    companion object {
        private const val EXTRA_QUERY = "search_query"
        private const val EXTRA_DISPLAY_NAME = "search_display_name"
        private const val EXTRA_CONTEXT_PAGE_ID = "search_context_page_id"

        /** Opens the results of [query] under the title [displayName]; [flags] are the intent's flags. */
        fun start(context: Context, query: String, displayName: String, contextPageId: String?, flags: Int?) {
            val intent = Intent(context, BuzzFeedSearchActivity::class.java)
                .putExtra(EXTRA_QUERY, query)
                .putExtra(EXTRA_DISPLAY_NAME, displayName)
                .putExtra(EXTRA_CONTEXT_PAGE_ID, contextPageId)
            flags?.let { intent.addFlags(it) }
            context.startActivity(intent)
        }
    }
}
