package com.velvera.android.home.games

import stubserver.openMain
import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.feed.cells.LinkCellModel
import app.tabs.CarouselItem
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.home.BuzzFeedMainActivity
import com.velvera.android.home.Games
import com.velvera.android.home.host.GamesFragment
import com.velvera.android.home.host.GamesHostFragment
import com.velvera.android.home.host.GamesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.awaitMain

/**
 * Games job: the main screen's games tab lists the daily games and the server's "more fun stuff";
 * a tap on a daily game opens the game's web view on its page (the pyramid game, which has no game
 * path, on its own page); a pull loads the tab again.
 */
@RunWith(RobolectricTestRunner::class)
class GamesTabTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    /** Taps the Compose tile in [view] as a touch would: its click action. */
    private fun tap(view: View) {
        fun roots(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        val node = nodes(roots(view).single().semanticsOwner.unmergedRootSemanticsNode).first { SemanticsActions.OnClick in it.config }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun gamesTabListsTheGamesAndOpensTheDailyGame() {
        val app = RuntimeEnvironment.getApplication() as BuzzFeedApplication
        val main = openMain(Games())
        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.GAMES.name) as GamesHostFragment
        val games = host.childFragmentManager.fragments.single() as GamesFragment

        awaitMain({ "no games: ${games.viewModel.mutableState.value}" }) { games.viewModel.mutableState.value is GamesViewModel.State.Loaded }
        val content = (games.viewModel.mutableState.value as GamesViewModel.State.Loaded).content
        // the daily games, then the games feed from the server (its game post) after its title
        assertEquals(5, content.filterIsInstance<LinkCellModel>().size)
        assertEquals(listOf("1006"), content.filterIsInstance<GridCellModel>().map { it.id })

        val list = games.binding.recyclerView
        val position = content.indexOfFirst { it is LinkCellModel && it.headline == "pyramid" }
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView)
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DailyGameWebViewActivity::class.java.name, started.component!!.className)

        val game = Robolectric.buildActivity(DailyGameWebViewActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(game.findViewById<DailyGameWebView>(com.velvera.android.R.id.daily_game_webview)).lastLoadedUrl
        assertEquals("https://www.news.example/pyramid-scheme", page)
    }

    @Test
    fun pullToRefreshLoadsTheGamesAgain() {
        val main = openMain(Games())
        val host = main.supportFragmentManager.findFragmentByTag(CarouselItem.GAMES.name) as GamesHostFragment
        val games = host.childFragmentManager.fragments.single() as GamesFragment
        fun loaded() = games.viewModel.mutableState.value as? GamesViewModel.State.Loaded
        fun await(done: () -> Boolean) = awaitMain({ "games: ${games.viewModel.mutableState.value}" }, done)
        await { loaded() != null }
        val first = loaded()!!

        // the swipe layout's listener, as a pull-down gesture calls it: the cards stay while it reloads
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(games.binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(true, loaded()?.isRefreshing)
        await { loaded()?.isRefreshing == false }
        assertNotSame(first, loaded())
        assertEquals(listOf("1006"), loaded()!!.content.filterIsInstance<GridCellModel>().map { it.id })
    }
}
