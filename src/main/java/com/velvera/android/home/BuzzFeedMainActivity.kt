package com.velvera.android.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.auth.AuthState
import app.navigation.NavigationListener
import app.tabs.CarouselItem
import app.tabs.ListKind
import app.tabs.TabConfigs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.android.home.host.GamesHostFragment
import com.velvera.android.home.host.HomeHostFragment
import com.velvera.android.home.host.QuizHostFragment
import com.velvera.common.ui.navigation.NavigationHostFragment
import com.velvera.common.ui.navigation.Route
import home.DispatchRunnable
import home.GamesRouteRunnable
import home.HomeTabRunnable
import home.HomeViewModel
import home.MenuItemSelectRunnable
import home.QuizRouteRunnable
import home.RouteArgumentFragment
import home.ShoppingRouteRunnable
import home.TabRouteRunnable
import home.subscribeToViewModelCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import logging.Logger2

/**
 * The main screen: the edition's top-level tabs (TabConfigs.homeTabs) in the bottom navigation, each
 * shown by its host fragment; routes from the launcher, feeds and hosts select the tab that shows them,
 * and its route runnable hands each to that host.
 */
class BuzzFeedMainActivity : AppCompatActivity(), NavigationListener {

    /** Run once, before the next tab selection is handled. */
    var pendingRunnable: Runnable? = null

    /** The edition's top-level tabs, in bottom-navigation order. */
    lateinit var tabs: List<CarouselItem>
        private set

    private lateinit var navigation: BottomNavigationView

    /** Its auth observer re-syncs the push topics on each sign-in and sign-out. */
    val viewModel: HomeViewModel by viewModels { AppContainer.get().viewModelFactory }

    /** The tab hosts, read when a route runnable runs. */
    val homeHostFragment get() = supportFragmentManager.findFragmentByTag(CarouselItem.HOME.name) as HomeHostFragment
    val quizHostFragment get() = supportFragmentManager.findFragmentByTag(CarouselItem.QUIZ.name) as QuizHostFragment
    val shoppingHostFragment get() = supportFragmentManager.findFragmentByTag(shoppingTab.name) as NavigationHostFragment
    val gamesFragment get() = supportFragmentManager.findFragmentByTag(CarouselItem.GAMES.name) as GamesHostFragment

    private val shoppingTab get() = if (CarouselItem.GIFT_GUIDE in tabs) CarouselItem.GIFT_GUIDE else CarouselItem.SHOPPING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buzzfeed_main)
        tabs = TabConfigs.homeTabs(AppContainer.graph.current().edition)
        navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        tabs.forEachIndexed { order, tab ->
            navigation.menu.add(Menu.NONE, tab.ordinal, order, tab.titleRes).setIcon(tab.iconRes)
        }
        navigation.setOnItemSelectedListener { item ->
            val host = showTab(CarouselItem.values()[item.itemId])
            MenuItemSelectRunnable(this, host, Ref.ObjectRef<Any>().apply { element = host }, item).run()
            true
        }
        if (savedInstanceState == null) showTab(tabs.first())
        lifecycleScope.launch { subscribeToViewModelCoroutine(this@BuzzFeedMainActivity, Lifecycle.State.STARTED, this@BuzzFeedMainActivity) }
    }

    /** Each sign-in and sign-out, while the screen is started; the hosts' feeds follow it themselves. */
    fun onAuthStateChanged(authState: AuthState) {
        Logger2.debug("Main screen: signed ${if (authState.isLoggedIn()) "in" else "out"}")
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

    /**
     * Hands [route] to its host: on the tab shown, at once; else as the pending runnable of the
     * tab's selection. Routes of no tab go to the home host (sign-in), a detail page to the quiz host.
     */
    override fun navigate(route: Route) {
        val (tab, runnable) = when (route) {
            is Home -> CarouselItem.HOME to HomeTabRunnable(route, this)
            is Quiz -> CarouselItem.QUIZ to QuizRouteRunnable(this, route)
            is Shopping -> shoppingTab to ShoppingRouteRunnable(this, route)
            is Games -> CarouselItem.GAMES to GamesRouteRunnable(this, route)
            is DetailPage -> CarouselItem.QUIZ to DispatchRunnable(0, this, route)
            else -> null to TabRouteRunnable(this, route)
        }
        if (tab != null && tab !in tabs) {
            Logger2.warn("Route ${route.javaClass.simpleName} has no tab on the main screen")
            return
        }
        if (tab == null || navigation.selectedItemId == tab.ordinal) {
            runnable.run()
            return
        }
        pendingRunnable = runnable
        navigation.selectedItemId = tab.ordinal
    }

    /** Shows the host of [tab], keeping the hosts of the other tabs (and their state) detached. */
    private fun showTab(tab: CarouselItem): NavigationHostFragment? {
        val fragments = supportFragmentManager
        val transaction = fragments.beginTransaction()
        fragments.fragments.filter { it.tag != tab.name }.forEach { transaction.detach(it) }
        val host = fragments.findFragmentByTag(tab.name)
        if (host != null) transaction.attach(host)
        else hostFor(tab)?.let { transaction.add(R.id.main_container, it, tab.name) }
        transaction.commitNow()
        return fragments.findFragmentByTag(tab.name) as NavigationHostFragment?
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
                else -> intent.putExtras(RouteArgumentFragment().apply { route = r }.bundle)
            }
            return intent
        }

        companion object {
            private const val EXTRA_TAB = "main_tab"
            private const val EXTRA_KIND = "main_kind"
            private const val EXTRA_SKIP = "main_skip"

            /** The route an intent built by [createIntent] carries, or null. */
            fun routeOf(intent: Intent): Route? {
                val kind = intent.getStringExtra(EXTRA_KIND)?.let { ListKind.valueOf(it) }
                val skip = intent.getBooleanExtra(EXTRA_SKIP, false)
                return when (intent.getStringExtra(EXTRA_TAB)) {
                    "home" -> Home(kind ?: ListKind.LATEST)
                    "quiz" -> Quiz(kind ?: ListKind.QUIZZES, skip)
                    "shopping" -> Shopping.Main(kind, !skip)
                    "games" -> Games()
                    else -> intent.extras?.let { RouteArgumentFragment(it).route }
                }
            }
        }
    }

    class MainIntentBuilder : Builder()

    class IntentBuilder : Builder()
}
