package com.velvera.android.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.navigation.NavigationListener
import app.tabs.CarouselItem
import app.tabs.ListKind
import app.tabs.TabConfigs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.common.ui.navigation.Route
import logging.Logger2

/**
 * The main screen: the edition's top-level tabs (TabConfigs.homeTabs) in the bottom navigation, each
 * shown by its host fragment; routes from the launcher, feeds and hosts select the tab that shows them.
 */
class BuzzFeedMainActivity : AppCompatActivity(), NavigationListener {

    /** Run once, before the next tab selection is handled. */
    var pendingRunnable: Runnable? = null

    /** The edition's top-level tabs, in bottom-navigation order. */
    lateinit var tabs: List<CarouselItem>
        private set

    private lateinit var navigation: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buzzfeed_main)
        tabs = TabConfigs.homeTabs(AppContainer.graph.current().edition)
        navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        tabs.forEachIndexed { order, tab ->
            navigation.menu.add(Menu.NONE, tab.ordinal, order, tab.titleRes).setIcon(tab.iconRes)
        }
        navigation.setOnItemSelectedListener { item ->
            pendingRunnable?.run()
            pendingRunnable = null
            showTab(CarouselItem.values()[item.itemId])
            true
        }
        if (savedInstanceState == null) showTab(tabs.first())
    }

    /** The launching route is handled once the shown host has its view (after onStart). */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (savedInstanceState == null) Builder.routeOf(intent)?.let { navigate(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        Builder.routeOf(intent)?.let { navigate(it) }
    }

    /** Selects the tab that shows [route]; routes of no tab are logged and dropped. */
    override fun navigate(route: Route) {
        val tab = when (route) {
            is Home -> CarouselItem.HOME
            is Quiz -> CarouselItem.QUIZ
            is Shopping -> if (CarouselItem.GIFT_GUIDE in tabs) CarouselItem.GIFT_GUIDE else CarouselItem.SHOPPING
            is Games -> CarouselItem.GAMES
            else -> null
        }
        if (tab == null || tab !in tabs) {
            Logger2.warn("Route ${route.javaClass.simpleName} has no tab on the main screen")
            return
        }
        if (navigation.selectedItemId != tab.ordinal) navigation.selectedItemId = tab.ordinal
        (supportFragmentManager.findFragmentByTag(tab.name) as? NavigationListener)?.navigate(route)
    }

    /** Shows the host of [tab], keeping the hosts of the other tabs (and their state) detached. */
    private fun showTab(tab: CarouselItem) {
        val fragments = supportFragmentManager
        val transaction = fragments.beginTransaction()
        fragments.fragments.filter { it.tag != tab.name }.forEach { transaction.detach(it) }
        val host = fragments.findFragmentByTag(tab.name)
        if (host != null) transaction.attach(host)
        else hostFor(tab)?.let { transaction.add(R.id.main_container, it, tab.name) }
        transaction.commitNow()
    }

    /** The host fragment of each top-level tab. */
    private fun hostFor(tab: CarouselItem): Fragment? = when (tab) {
        CarouselItem.HOME -> com.velvera.android.home.host.HomeHostFragment()
        CarouselItem.QUIZ -> com.velvera.android.home.host.QuizHostFragment()
        CarouselItem.SHOPPING -> com.velvera.android.home.host.shopping.ShoppingPlusHostFragment()
        CarouselItem.GIFT_GUIDE -> com.velvera.android.home.host.shopping.ShoppingHostFragment()
        CarouselItem.GAMES -> com.velvera.android.home.host.GamesHostFragment()
        else -> null
    }

    /**
     * Builds the intent that opens the main screen, on the tab of the route set with [setTab],
     * [setRoute] or [setDestination].
     */
    open class Builder {
        private var route: Route? = null

        fun setTab(tab: Tab) = apply { route = tab }

        fun setRoute(route: Route) = apply { this.route = route }

        fun setDestination(route: Route) = apply { this.route = route }

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, BuzzFeedMainActivity::class.java)
            when (val r = route) {
                is Home -> intent.putExtra(EXTRA_TAB, "home").putExtra(EXTRA_KIND, r.kind.name)
                is Quiz -> intent.putExtra(EXTRA_TAB, "quiz").putExtra(EXTRA_KIND, r.kind.name)
                    .putExtra(EXTRA_SKIP, r.skipTabSelection)
                is Shopping.Main -> intent.putExtra(EXTRA_TAB, "shopping").putExtra(EXTRA_KIND, r.kind?.name)
                    .putExtra(EXTRA_SKIP, !r.isSelected)
                is Games -> intent.putExtra(EXTRA_TAB, "games")
                null -> Unit
                else -> intent.putExtra(EXTRA_ROUTE, r)
            }
            return intent
        }

        companion object {
            private const val EXTRA_TAB = "main_tab"
            private const val EXTRA_KIND = "main_kind"
            private const val EXTRA_SKIP = "main_skip"
            private const val EXTRA_ROUTE = "main_route"

            /** The route an intent built by [createIntent] carries, or null. */
            fun routeOf(intent: Intent): Route? {
                val kind = intent.getStringExtra(EXTRA_KIND)?.let { ListKind.valueOf(it) }
                val skip = intent.getBooleanExtra(EXTRA_SKIP, false)
                @Suppress("DEPRECATION")
                return when (intent.getStringExtra(EXTRA_TAB)) {
                    "home" -> Home(kind ?: ListKind.LATEST)
                    "quiz" -> Quiz(kind ?: ListKind.QUIZZES, skip)
                    "shopping" -> Shopping.Main(kind, !skip)
                    "games" -> Games()
                    else -> intent.getParcelableExtra(EXTRA_ROUTE)
                }
            }
        }
    }

    class MainIntentBuilder : Builder()

    class IntentBuilder : Builder()
}
