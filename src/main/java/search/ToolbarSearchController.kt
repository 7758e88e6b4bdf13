/*
 * Wires a toolbar SearchView to a list of recent queries and a Compose list of trending searches,
 * and responds to the activity's lifecycle. At construction it looks up views from the activity's
 * layout, queries a content provider for past searches into a CursorAdapter, and installs
 * listeners. Clearing the query shows the suggestion views and typing hides them. Tapping a past
 * query publishes a payload on events and opens the search activity. onPause collapses an expanded
 * search item and onDestroy releases the cursor, so these steps take effect only once the
 * controller is added as a lifecycle observer.
 */
package search

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.CursorAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.payloads.PlaylistIdPayload
import app.tabs.ListKind
import app.ui2.AppColors
import app.ui2.AppFonts
import com.velvera.android.R
import com.velvera.android.home.BuzzFeedSearchActivity
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.commonutils.toSnakeCase
import com.google.android.material.bottomnavigation.BottomNavigationView
import events.EventRelay
import app.settings.Edition.FeatureFlagsHelper
import games.GamesRefreshListener

class ToolbarSearchController constructor(
    private val activity: FragmentActivity,
    private val toolbar: Toolbar?,
    val menu: Menu,
    val contextData: ContextData?
) : DefaultLifecycleObserver {
    /**
     * Resolved on first access, which happens in init: the search menu item's action view, which the
     * toolbar shows when the item's icon is tapped.
     */
    val searchView: SearchView by lazy {
        menu.findItem(R.id.menu_search).actionView as SearchView
    }
    /**
     * Gates the fade animation in updateSuggestionsVisibility; an item click resets it to false.
     */
    private var suggestionsShown = false
    /**
     * These lookups run at construction, so every id must already be in the activity's content
     * view; composeView is typed non-null, so it fails at once if its view is missing.
     */
    private val suggestionsLayout = activity.findViewById<ConstraintLayout>(R.id.search_suggestions_listview)
    /**
     * Content is set once here; the colours are picked from the system dark-mode setting when
     * composed, and the trending list is shown.
     */
    private val composeView: ComposeView = activity.findViewById<ComposeView>(R.id.compose_view).apply {
        setContent {
            MaterialTheme(
                colorScheme = if (isSystemInDarkTheme()) {
                    AppColors.darkColors
                } else {
                    AppColors.lightColors
                }
            ) {
                SuggestionsList()
            }
        }
    }
    @JvmField val suggestionsList = activity.findViewById<ListView>(R.id.listView)
    @JvmField val emptyText = activity.findViewById<TextView>(R.id.textView)
    private val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
    /**
     * Click payloads from the recent-query list are published here for outside subscribers.
     */
    val events = EventRelay<Any>()
    @JvmField val tracker = GamesRefreshListener(this)

    /**
     * Set to null in onPause before an expanded search item is collapsed.
     */
    var listener: SearchVisibilityListener? = null
    /**
     * Assigned in init and kept so that onDestroy can swap its cursor out.
     */
    private val suggestionsAdapter: CursorAdapter

    init {
        // A submitted query opens the app's searchable activity (the manifest's default_searchable).
        searchView.setSearchableInfo(
            (activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager).getSearchableInfo(activity.componentName)
        )
        // Makes the plate behind the query text transparent so the toolbar colour shows through.
        searchView.findViewById<View>(R.id.search_plate).setBackgroundColor(
            ContextCompat.getColor(searchView.context, android.R.color.transparent)
        )

        // The auto-complete text field inside the SearchView; its own item-click listener is
        // reused when a recent-query row is tapped.
        val queryText = searchView.findViewById<View>(R.id.search_src_text) as SearchView.SearchAutoComplete

        // Set up the suggestions
        val suggestions = Uri.parse("content://com.velvera.android.data.SearchSuggester/suggestions")
        // Asks for every column with no filter; the sort string carries a LIMIT, so the provider
        // is asked for the five newest rows by date. The result may be null, which the adapter
        // treats as an empty list.
        val cursor = activity.contentResolver.query(
            suggestions,
            null,
            null,
            null,
            "date DESC LIMIT 5"
        )

        suggestionsAdapter = SuggestionsAdapter(activity, cursor, 0)
        suggestionsList.adapter = suggestionsAdapter
        // Returning false leaves each touch to the list's own scrolling and click handling.
        suggestionsList.setOnTouchListener { _: View?, _: MotionEvent? -> false }
        // The row's text is converted with toSnakeCase and prefixed with search: to form the
        // playlist id; the published payload also carries the NAV_TOP unit and the item's type, id
        // and list position.
        suggestionsList.setOnItemClickListener { parent: AdapterView<*>?, view: View, position: Int, id: Long ->
            val queryTextView = view.findViewById<TextView>(android.R.id.text1)
            val queryString = queryTextView.text.toString()

            val playlistId = queryString.toSnakeCase()
            val searchPayload = PlaylistIdPayload("search:$playlistId")
            searchPayload.put(UnitData.NAV_TOP)
            searchPayload.put(ItemData(ItemType.text, playlistId, position))
            events.publish(searchPayload)
            // Forwards the click to the query field's own listener before the search activity
            // starts.
            queryText.onItemClickListener.onItemClick(parent, view, position, id)
            suggestionsShown = false

            // Opens the search activity with the tapped query passed twice, plus the page id when
            // contextData is set.
            BuzzFeedSearchActivity.start(
                activity,
                queryString,
                queryString,
                contextData?.pageId,
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        }

        // Any change in the adapter's data, including a cursor swap, reaches the observer created
        // with this controller.
        suggestionsList.adapter.registerDataSetObserver(EmptyViewAdapterObserver(this))

        // Runs once, just before the voice button is next drawn. If the button is visible and its
        // right edge is anchored to another view's left, that anchor is dropped and its left edge
        // is pinned to the parent's left instead. The cast assumes the button sits in a
        // ConstraintLayout.
        searchView.findViewById<ImageView>(R.id.search_voice_btn).let {
            OneShotPreDrawListener.add(it) {
                if (it.visibility == View.VISIBLE) {
                    val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                    if (layoutParams.rightToLeft != ConstraintLayout.LayoutParams.UNSET) {
                        layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        it.layoutParams = layoutParams
                    }
                }
            }
        }

        // Clears the text without submitting it. This fires onQueryTextChange with an empty string
        // and brings the suggestions back; a clear event is then recorded.
        searchView.findViewById<ImageView>(R.id.search_close_btn).setOnClickListener {
            searchView.setQuery("", false)
            tracker.trackShareClick("clear", null)
        }

        // respond to changes to the query text
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Empty text shows the trending list and the recent-query views; any character hides
            // both. Returning true marks the change as handled.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText == "") {
                    composeView.visibility = View.VISIBLE
                } else {
                    composeView.visibility = View.GONE
                }
                if (newText.isEmpty()) {
                    updateSuggestionsVisibility(View.VISIBLE, R.anim.fade_in)
                } else {
                    updateSuggestionsVisibility(View.GONE, R.anim.fade_out)
                }
                return true
            }

            // Hides the suggestions; returning false lets the SearchView carry out its default
            // submit, which sends the query to the searchable activity set above.
            override fun onQueryTextSubmit(query: String): Boolean {
                updateSuggestionsVisibility(View.GONE, R.anim.fade_out)
                return false
            }
        })

        // Without a toolbar, no expand listener is attached.
        if (toolbar != null) {
            menu.findItem(R.id.menu_search).setOnActionExpandListener(SearchActionExpandListener(this, menu))
        }
    }

    /**
     * Binds each cursor row to a one-line list item.
     */
    class SuggestionsAdapter(context: Context, cursor: Cursor?, flags: Int) : CursorAdapter(context, cursor, flags) {
        override fun bindView(view: View, context: Context, cursor: Cursor) {
            // A cursor without a query column gives -1 here, and the row then shows an empty
            // string.
            val listItemColumnIndex = cursor.getColumnIndex("query")
            val listItem =
                if (listItemColumnIndex != -1) cursor.getString(listItemColumnIndex) else ""
            val title = view.findViewById<TextView>(android.R.id.text1)
            title.text = listItem
        }

        /**
         * Inflates the platform one-line layout, whose TextView has the id text1 that both
         * bindView and the click handler read.
         */
        override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
            return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        }
    }

    /**
     * Shows a Trending header and then up to five titles picked at random from the string array.
     */
    @Composable
    fun SuggestionsList() {
        val titles = stringArrayResource(id = R.array.suggested_searches_values).asList()
        LazyColumn(
            modifier = Modifier.background(MaterialTheme.colorScheme.background)
        ) {
            item {
                Title("Trending")
            }

            // shuffled() makes a new order each time this content runs. An array of 8 titles gives
            // 5 distinct random ones; an array of 3 gives all 3.
            titles.shuffled().take(5).forEach { title ->
                item {
                    Text(
                        text = title,
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }
        }
    }

    /**
     * Header text in the theme's primary colour, bold and 16 sp.
     */
    @Composable
    fun Title(title: String) {
        Text(
            text = title,
            modifier = Modifier.padding(16.dp),
            style = TextStyle(
                color = MaterialTheme.colorScheme.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.proximaNova,
                letterSpacing = 0.2.sp
            )
        )
    }

    /**
     * The animation plays only when suggestionsShown is true; visibility is set on both views
     * either way.
     */
    private fun updateSuggestionsVisibility(visibility: Int, @AnimRes animationId: Int) {
        if (suggestionsShown) {
            suggestionsList.startAnimation(AnimationUtils.loadAnimation(activity, animationId))
        }
        suggestionsLayout.visibility = visibility
        suggestionsList.visibility = visibility
        // On the shopping page, with the feature flag on, the Compose list takes the same
        // visibility as the recent-query list.
        if (contextData?.pageId == ListKind.SHOPPING.itemTypeCode) {
            if (FeatureFlagsHelper.isEnabled(activity.applicationContext)) {
                composeView.visibility = visibility
            }
        }
    }

    /**
     * Applies the hint to the search view
     */
    fun applyQueryHint(queryHint: String) {
        searchView.queryHint = queryHint
        // Requests a redraw so the new hint appears at once.
        searchView.invalidate()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Acts only when the search item is expanded; the options menu is invalidated afterwards
        // so the activity rebuilds it.
        if (toolbar != null && toolbar.hasExpandedActionView()) {
            listener = null
            toolbar.collapseActionView()
            activity.invalidateOptionsMenu()
        }
        super.onPause(owner)
    }

    /** Closes the suggestions cursor this controller queried (each menu build makes a controller). */
    override fun onDestroy(owner: LifecycleOwner) {
        suggestionsAdapter.changeCursor(null)
        super.onDestroy(owner)
    }

    /**
     * Callbacks for the search area being shown and dismissed; this controller only holds the
     * reference and clears it.
     */
    interface SearchVisibilityListener {
        fun onShow()

        fun onDismiss()
    }
}
