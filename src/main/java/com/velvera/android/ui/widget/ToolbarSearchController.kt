/*
 * Connects the toolbar's AppCompat SearchView to a suggestion ListView and a Compose panel of
 * suggested searches in the activity layout, and posts analytics events for submitted queries.
 * Construction looks up the activity's views, and the init block then shares the SearchView's
 * suggestions adapter with the ListView, attaches click, touch and expand listeners, and sets the
 * Compose content. The companion helpers change visibility, menu items and the hint from outside,
 * reading the `animated` flag and `contextData` the instance holds. As a lifecycle observer, it
 * collapses an expanded search when the owner pauses.
 */
package com.velvera.android.ui.widget

import events.AnalyticsEvent
import events.SearchEvent

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.database.DataSetObserver
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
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
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.velvera.android.R
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.message.framework.EventDispatcher
import com.google.android.material.bottomnavigation.BottomNavigationView

import feeds.FeedTab
import editions.Edition
import events.EventSubject
import searchactions.ActionExpandListener
import searchactions.CloseClickListener
import searchactions.SuggestionClickListener
import searchactions.SuggestionTouchListener
import searchactions.VoiceButtonAction

import java.util.Collections

import theme.AppColors
import theme.AppFonts

/**
 * The activity must already have a layout holding every looked-up id when this is constructed.
 * Each property cast fails if its view is absent. `toolbar` may be null, and then no expand
 * listener is attached.
 */
class ToolbarSearchController(
    val activity: Activity,
    val toolbar: Toolbar?,
    val menu: Menu,
    val contextData: ContextData?,
) : DefaultLifecycleObserver {

    /**
     * Created on first access, which happens in the init block. The search menu item's action view
     * must be a SearchView, or the cast throws. Its searchable config comes from the SearchManager
     * entry for this activity's component.
     */
    val searchView: SearchView by lazy {
        val manager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        menu.findItem(R.id.menu_search).actionView.let {
            it as SearchView
            val info = manager.getSearchableInfo(activity.componentName)
            it.setSearchableInfo(info)
            it
        }
    }

    val suggestionsContainer =
        (activity.findViewById<View>(R.id.search_suggestions_listview) as ConstraintLayout)
    val composeView =
        activity.findViewById<View>(R.id.compose_view) as ComposeView
    val suggestionsList = (activity.findViewById<View>(R.id.listView) as ListView)
    val emptyText = (activity.findViewById<View>(R.id.textView) as TextView)
    val bottomNavigation: BottomNavigationView =
        activity.findViewById(R.id.bottom_navigation)

    /**
     * Shared bus that `querySubmitter` posts analytics events to.
     */
    val eventBus = EventSubject<Any>()

    // Reports submitted queries when the controller belongs to the search feed.
    private val querySubmitter = object {
        // Posts only when `pageId` is non-null, non-empty and equal to the search feed id. `seed`
        // is used only when `query` is null. For example, submitting "shoes" on the search feed
        // posts SearchEvent("shoes") with feed context, search unit and search item data attached.
        fun submitQuery(seed: String, query: String?) {
            contextData?.pageId?.let { id ->
                if (id.isNotEmpty() && id == FeedTab.SEARCH.id) {
                    val event: AnalyticsEvent = SearchEvent(query ?: seed)
                    event.addData(ContextData(ContextPageType.feed, id))
                    event.addData(UnitData.searchUnit)
                    event.addData(ItemData.searchItem)
                    EventDispatcher.post(eventBus, event)
                }
            }
        }
    }

    /**
     * Runs on every adapter change. It hides `emptyText` while the adapter has no rows and shows
     * it once any row exists.
     */
    private val emptyObserver = object : DataSetObserver() {
        override fun onChanged() {
            super.onChanged()
            emptyText.visibility = run {
                when (suggestionsList.adapter.isEmpty) {
                    true -> View.GONE
                    else -> View.VISIBLE
                }
            }
        }
    }

    /**
     * Several steps below reach into SearchView's internal views by id, so they depend on the
     * appcompat layout providing those ids.
     */
    init {
        composeView.setContent {
            MaterialTheme(colors = if (isSystemInDarkTheme()) AppColors.darkColors else AppColors.lightColors) {
                SuggestionsList()
            }
        }

        // Makes the underline plate behind the query text transparent.
        searchView.findViewById<View>(R.id.search_plate).apply {
            this.setBackgroundColor(
                ContextCompat.getColor(
                    searchView.context, android.R.color.transparent
                )
            )
        }
        val searchText: SearchView.SearchAutoComplete =
            searchView.findViewById<View>(R.id.search_src_text) as SearchView.SearchAutoComplete
        // The ListView displays the same adapter the SearchView fills. Registering the observer
        // afterwards ties `emptyText` to that adapter's contents.
        suggestionsList.adapter = searchView.suggestionsAdapter
        suggestionsList.setOnTouchListener(SuggestionTouchListener)
        suggestionsList.onItemClickListener = SuggestionClickListener(this, searchText)
        suggestionsList.adapter.registerDataSetObserver(emptyObserver)
        val voiceButton: ImageView = searchView.findViewById(R.id.search_voice_btn)
        // The voice button action runs once, just before the button's next draw, when its layout
        // is known.
        OneShotPreDrawListener.add(voiceButton, VoiceButtonAction(voiceButton, voiceButton, this))
        val closeButton: ImageView = searchView.findViewById(R.id.search_close_btn)
        closeButton.setOnClickListener(CloseClickListener(this))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false lets SearchView carry on with its default submit handling after
                // the event is posted.
                querySubmitter.submitQuery("query", query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }
        })
        toolbar?.let {
            menu.findItem(R.id.menu_search).setOnActionExpandListener(
                ActionExpandListener(this, menu)
            )
        }
    }

    companion object {
        /**
         * The animation from `resId` plays only when `animated` is true. Visibility is set on both
         * container and list regardless. The Compose panel follows `visibility` only on the search
         * feed in the United States edition. On any other page it keeps its current visibility.
         */
        fun setSearchVisibility(controller: ToolbarSearchController, visibility: Int, resId: Int) {
            if (controller.animated) {
                val animation: Animation = AnimationUtils.loadAnimation(controller.activity, resId)
                controller.suggestionsList.startAnimation(animation)
            }
            controller.suggestionsContainer.visibility = visibility
            controller.suggestionsList.visibility = visibility

            if (controller.contextData?.pageId == FeedTab.SEARCH.id) {
                if (Edition.isUnitedStates(controller.activity.applicationContext)) {
                    controller.composeView.visibility = visibility
                }
            }
        }

        /**
         * Sets visibility and enabled state together on each item, so disabled items are also
         * hidden.
         */
        fun setMenuItemsEnabled(controller: ToolbarSearchController, menu: Menu, enabled: Boolean) {
            for (i in 0 until menu.size()) {
                menu.getItem(i)?.let {
                    it.isVisible = enabled
                    it.isEnabled = enabled
                }
            }
        }

        /**
         * Invalidating asks the view to redraw with the new hint.
         */
        fun setQueryHint(controller: ToolbarSearchController, hint: String) {
            controller.searchView.queryHint = hint
            controller.searchView.invalidate()
        }
    }

    interface SearchListener {
        fun onSearchExpanded()
        fun onSearchCollapsed()
    }

    /**
     * Set from outside. `onPause` nulls it when it collapses an expanded search, so nothing
     * reading it during that collapse finds a listener.
     */
    var listener: SearchListener? = null
    /**
     * Read by `setSearchVisibility` to decide whether the list animates.
     */
    var animated = false

    override fun onPause(owner: LifecycleOwner) {
        // Acts only if the toolbar exists and has an expanded action view. It then collapses that
        // view and asks the activity to rebuild its options menu.
        if (toolbar != null && toolbar.hasExpandedActionView()) {
            this.listener = null
            toolbar.collapseActionView()
            activity.invalidateOptionsMenu()
        }
        super.onPause(owner)
    }

    fun setSearchIcon(drawable: Drawable) {
        menu.findItem(R.id.menu_search).icon = drawable
        searchView.invalidate()
    }

    @Composable
    fun SuggestionsList() {
        // Reads the suggested search strings from resources. Each composition shuffles a copy and
        // keeps at most five. For instance, eight entries give five in random order, while three
        // entries give all three.
        val suggestions = stringArrayResource(R.array.suggested_searches_values).toList()
        LazyColumn(
            modifier = Modifier.background(MaterialTheme.colors.background)
        ) {
            // The header row always comes first, above the shuffled suggestions.
            item {
                SuggestionsHeader(this@ToolbarSearchController)
            }

            suggestions
                .toMutableList().apply {
                    Collections.shuffle(this)
                }.take(5).forEach { suggestion ->
                    item {
                        SuggestionItem(suggestion, this@ToolbarSearchController)
                    }
                }
        }
    }

    @Composable
    fun Title(title: String) {
        // Bold 16sp text in the theme's primary color and the app's primary font, with 16dp
        // padding on every side.
        val titleStyle = TextStyle(
            color = MaterialTheme.colors.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.primary,
            letterSpacing = 0.2.sp
        )
        Text(
            text = title,
            modifier = Modifier.padding(16.dp),
            style = titleStyle
        )
    }
}
