/*
 * Opens posts from the class's server in the detail page, either from a deep link handed to the
 * launcher or from a prepared post intent, and checks the cells, menu actions, started intents and
 * server state that result. linkIntent runs the launcher and returns the DetailPageActivity intent
 * it started; open builds the page from such an intent, waits for adapter items and lays the list
 * out tall enough for its cells to bind; webPage does the same for posts shown in the fallback web
 * fragment. Experiments are assigned before a page is opened. ContextMenuStub lets a RoboMenu
 * stand where onCreateContextMenu wants a ContextMenu.
 */
package com.velvera.android.detail.page

import stubserver.assignExperiment
import stubserver.openPost
import stubserver.postIntent
import org.junit.ClassRule
import stubserver.StubServerRule
import stubserver.settle
import stubserver.viewsOf
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.app.DownloadManager
import android.text.Spannable
import android.text.style.URLSpan
import android.view.ContextMenu
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.detail.DetailArgs
import com.velvera.android.AppContainer
import com.velvera.android.comments.CommentsActivity
import com.velvera.android.detail.fallback.FallbackDetailFragment
import com.velvera.android.detail.slideshow.SlideShowActivity
import kotlinx.coroutines.runBlocking
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.chip.Chip
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.cells.ImageCellHolder
import com.velvera.android.detail.cells.InstagramViewHolder
import com.velvera.android.detail.cells.YouTubeViewHolder
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.launcher.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAccessibilityManager
import org.robolectric.util.ReflectionHelpers
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.cells.HeaderCellDelegate
import com.velvera.android.detail.cells.HeaderViewHolder

/** Detail job: posts of the server stand-in open in the article page, from a link or a feed. */
@RunWith(RobolectricTestRunner::class)
class DetailPageTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /** The intent the launcher starts for [uri], opened as the system would. */
    private fun linkIntent(uri: String): Intent {
        // ACTION_VIEW with an explicit class name delivers the link to the launcher as a resolved
        // system intent would.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClassName(app, LauncherActivity::class.java.name)
        Robolectric.buildActivity(LauncherActivity::class.java, view).setup()
        val started = mutableListOf<Intent>()
        settle {
            // generateSequence keeps calling nextStartedActivity until it returns null, so every
            // intent started so far is drained and kept across settle's retries.
            started += generateSequence { shadowOf(app).nextStartedActivity }
            started.any { it.component!!.className == DetailPageActivity::class.java.name }
        }
        // Any other intents the launcher started are dropped.
        return started.first { it.component!!.className == DetailPageActivity::class.java.name }
    }

    /** Opens the page and lays out all of its cells; gives the page's list. */
    private fun open(intent: Intent): Pair<DetailPageActivity, RecyclerView> {
        val page = openPost(intent)
        val list = page.recyclerView
        // A null adapter counts as zero items.
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        // An exact 1080 by 20,000 size lets the RecyclerView attach and bind the whole page's
        // rows, not one screen's; holders() sees only attached children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        return page.requireActivity() as DetailPageActivity to list
    }

    private fun RecyclerView.holders() = (0 until childCount).map { getChildViewHolder(getChildAt(it)) }

    /**
     * Hidden views and their whole subtrees give nothing; TextView subclasses such as Chip count
     * as text. Example: a gone container holding "Trending" yields an empty list.
     */
    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun postOpenedByLinkShowsItsNativeCells() {
        val (_, list) = open(linkIntent("buzzfeed://buzz/jane/tiny-houses"))
        val holders = list.holders()
        val texts = holders.flatMap { it.itemView.texts() }

        assertTrue(texts.contains("17 Tiny Houses That Make The Most Of Every Inch"))
        assertTrue(texts.toString(), texts.contains("Every wall works twice here."))
        // Needs an image cell whose own visible texts include the caption.
        assertTrue(holders.any { it is ImageCellHolder && "2. A fold-down dining table" in it.itemView.texts() })
        assertTrue(holders.any { it is InstagramViewHolder } && holders.any { it is YouTubeViewHolder })
        val topics = holders.flatMap { h -> viewsOf<Chip>(h.itemView) }.map { it.text.toString() }
        // Sorted first, so the chips' order on the page does not matter.
        assertEquals(listOf("Small spaces", "Tiny homes"), topics.sorted())
    }

    @Test
    fun postOpenedFromAFeedShowsRelatedPosts() {
        // The related units come with the article recirculation experiment.
        assignExperiment("article_recirc_ANDROID_8057", "enabled")
        // The experiment is assigned before the page opens, so the page reads it while building
        // its cells.
        val (_, list) = open(postIntent("1001"))

        // The related units are expected in the last attached holder, headed "Trending".
        val related = list.holders().last().itemView.texts()
        assertEquals("Trending", related.first())
        assertTrue(related.contains("12 Dogs Who Are Having A Better Day Than You"))
    }

    @Test
    fun postOpenedInTheRecircControlGroupShowsNoRelatedPosts() {
        // The experiment's control group keeps the page without the related units.
        assignExperiment("article_recirc_ANDROID_8057", "control")
        val (_, list) = open(postIntent("1001"))

        val texts = list.holders().flatMap { it.itemView.texts() }
        assertTrue(texts.toString(), texts.contains("Every wall works twice here."))
        assertTrue(texts.toString(), !texts.contains("Trending") && !texts.contains("12 Dogs Who Are Having A Better Day Than You"))
    }

    @Test
    fun menuSharesAndBookmarksThePost() {
        // The returned user's userId keys the server's bookmark state read below.
        val user = runBlocking { AppContainer.instance.authManager.signInWithEmail("writer@example.com", "writer-pass") }
        val (activity, _) = open(linkIntent("buzzfeed://buzz/jane/tiny-houses"))
        val menu = activity.activityDetailBinding.toolbar.menu

        // The handler is called directly with the menu item, without a tap on the toolbar.
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_bookmark))
        // Waits for the bookmark to reach the server; orEmpty covers a user with no entry yet.
        settle { server.state.bookmarks[user.userId.toString()].orEmpty().contains("1001") }
        assertEquals(listOf("1001"), server.state.bookmarks[user.userId.toString()])

        activity.onOptionsItemSelected(menu.findItem(R.id.menu_share))
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent as EXTRA_INTENT; this typed getParcelableExtra
        // overload exists from API 33.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("17 Tiny Houses That Make The Most Of Every Inch https://mediasite.example/jane/tiny-houses",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun commentsButtonOpensTheCommentsScreen() {
        // a post whose comments are off shows no comments button; one with comments shows the menu's only
        val (off, _) = webPage("games/daily-word")
        val (activity, _) = open(linkIntent("buzzfeed://buzz/jane/tiny-houses"))
        val comments = activity.activityDetailBinding.toolbar.menu.findItem(R.id.menu_comment)
        // In order: the fallback page's floating button is hidden, the native page's menu item is
        // visible and its floating button is hidden.
        assertEquals(listOf(false, true, false), listOf(off.commentsFAB.isShown, comments.isVisible, activity.commentsFAB.isShown))
        activity.onOptionsItemSelected(comments)
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommentsActivity::class.java.name, started.component!!.className)
        // The comments screen receives the post's id as the "buzzId" extra.
        assertEquals("1001", started.getStringExtra("buzzId"))
    }

    @Test
    fun commentsButtonExperimentShowsTheFloatingButtonInsteadOfTheMenuItem() {
        assignExperiment("comments_fab_ANDROID-8266", "enabled")
        val (activity, _) = open(linkIntent("buzzfeed://buzz/jane/tiny-houses"))
        // settle's result is asserted, so a button that never shows fails here.
        assertTrue(settle { activity.commentsFAB.isShown })
        assertEquals(false, activity.activityDetailBinding.toolbar.menu.findItem(R.id.menu_comment).isVisible)
        activity.commentsFAB.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CommentsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun commentCountShowsOnAPostOpenedByItsPathOnTheWebPage() {
        // the trivia quiz opened by its link comes as a page the native view can't show; its count still loads
        assignExperiment("comments_fab_ANDROID-8266", "enabled")
        val (activity, _) = webPage("sam/geography-trivia")
        assertTrue(settle { activity.commentsFAB.isShown })
        // The floating button's text is the post's comment count.
        assertEquals("0", activity.commentsFAB.text.toString())
    }

    @Test
    fun postTheNativePageCannotShowOpensTheWebPageWhereImagesSave() {
        // post 1006 is tagged to open on the web; the trivia quiz 1002 has a quiz cell the native page can't show
        assertTrue(shadowOf(webPage("sam/geography-trivia").second.fallbackWebView).lastLoadedUrl!!
            .startsWith("https://mediasite.example/sam/geography-trivia"))
        val (activity, page) = webPage("games/daily-word")
        assertTrue(shadowOf(page.fallbackWebView).lastLoadedUrl!!.startsWith("https://mediasite.example/games/daily-word"))

        // a long press on an image of the page offers to save it
        shadowOf(page.fallbackWebView).setHitTestResult(hitTest(WebView.HitTestResult.IMAGE_TYPE, "https://img.mediasite.example/1006/board.jpg"))
        val menu = org.robolectric.fakes.RoboMenu(activity)
        // A null menuInfo; the fragment reads the image from the hit test result instead.
        page.onCreateContextMenu(ContextMenuStub(menu), page.fallbackWebView, null)
        assertEquals(activity.getString(R.string.save_image), menu.getItem(0).title)
        page.onContextItemSelected(menu.getItem(0))
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        // The first request enqueued with DownloadManager must carry the image's URL.
        assertEquals("https://img.mediasite.example/1006/board.jpg", shadowOf(downloads.getRequest(0)).uri.toString())
    }

    @Test
    fun galleryPhotoOpensTheSlideshowAtItsPhoto() {
        val (activity, list) = open(linkIntent("buzzfeed://buzz/sam/dogs-better-day"))
        // Only images with click listeners; tapping the second should open the slideshow at index
        // 1.
        val photos = list.holders().flatMap { viewsOf<ImageView>(it.itemView) }.filter { it.hasOnClickListeners() }
        photos[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SlideShowActivity::class.java.name, intent.component!!.className)

        val slideshow = Robolectric.buildActivity(SlideShowActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = slideshow.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(2, pager.adapter!!.itemCount)
        // The slideshow opens at the tapped photo's index.
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idle()
        // Looks the page fragment up by "f0", the tag FragmentStateAdapter gives the item whose id
        // is 0.
        val shown = slideshow.supportFragmentManager.findFragmentByTag("f0")!!.requireView()
        assertEquals("Sam", shown.findViewById<TextView>(R.id.attribution).text.toString().trim())
    }

    @Test
    fun linkInAPostOpensItsScreen() {
        val (activity, list) = open(linkIntent("buzzfeed://buzz/sam/dogs-better-day"))
        /** Taps the link that starts the text that starts with [start]; gives the intent started. */
        fun tapLink(start: String): Intent {
            // Takes the first TextView whose text starts with start and expects exactly one
            // URLSpan, starting at index 0, so a touch at the text's top-left corner lands on it.
            val text = list.holders().flatMap { viewsOf<TextView>(it.itemView) }.first { it.text.startsWith(start) }
            val spanned = text.text as Spannable
            assertEquals(0, spanned.getSpanStart(spanned.getSpans(0, spanned.length, URLSpan::class.java).single()))
            // An ACTION_UP just inside the padding is what the movement method treats as a tap on
            // the span.
            text.movementMethod.onTouchEvent(text, spanned,
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, text.totalPaddingLeft + 1f, text.totalPaddingTop + 1f, 0))
            settle(100)
            // nextStartedActivity consumes the intent, so each tap reads only its own.
            return shadowOf(activity).nextStartedActivity
        }

        // a link to another post opens its page, one to another site the browser
        val opened = tapLink("Tiny houses")
        assertEquals(DetailPageActivity::class.java.name, opened.component!!.className)
        // The link to another post opens the detail page with that post's URL in DetailArgs.
        assertEquals("https://www.portal.example/jane/tiny-houses", DetailArgs(opened.extras!!).url)
        val browser = tapLink("Sun charts")
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("weather.example", browser.data!!.host)
    }

    @Test
    fun closingThePageLeavesNoListenerOnTheAccessibilityService() {
        // the system's accessibility service outlives the page; the header cell's listener must not stay on it
        val listeners = ReflectionHelpers.getStaticField<Map<Any, Any>>(ShadowAccessibilityManager::class.java,
            "onAccessibilityStateChangeListeners")
        // Counts only listener keys whose class is declared inside HeaderCellDelegate.
        val fromHeader = { listeners.keys.filter { it.javaClass.enclosingClass == HeaderCellDelegate::class.java } }
        // Built directly instead of through open() so the controller can destroy the page later.
        val page = Robolectric.buildActivity(DetailPageActivity::class.java, linkIntent("buzzfeed://buzz/jane/tiny-houses")).setup()
        val fragment = { page.get().supportFragmentManager.fragments.filterIsInstance<VeltaDorFragment>().singleOrNull() }
        // The lambda re-reads the fragments each time; singleOrNull is null until the fragment is
        // added.
        settle { (fragment()?.adapter?.itemCount ?: 0) > 0 }
        val list = fragment()!!.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        // Checks that the header cell is bound and has registered its listener, so the empty
        // result after destroy means it was removed.
        assertTrue(list.holders().any { it is HeaderViewHolder } && fromHeader().isNotEmpty())

        page.pause().stop().destroy()
        assertEquals(emptyList<Any>(), fromHeader())
    }

    /** Opens the post at [path] by its link; gives the page once its web view has loaded a URL. */
    private fun webPage(path: String): Pair<DetailPageActivity, FallbackDetailFragment> {
        val activity = Robolectric.buildActivity(DetailPageActivity::class.java, linkIntent("buzzfeed://buzz/$path")).setup().get()
        settle { activity.supportFragmentManager.fragments.any { it is FallbackDetailFragment && it.view != null } }
        // single() fails if the page holds any fragment besides the fallback one.
        val page = activity.supportFragmentManager.fragments.single() as FallbackDetailFragment
        settle { shadowOf(page.fallbackWebView).lastLoadedUrl != null }
        return activity to page
    }

    /**
     * HitTestResult's constructor and setters are not public in the SDK, so reflection builds one
     * with the given type and extra.
     */
    private fun hitTest(type: Int, extra: String): WebView.HitTestResult =
        WebView.HitTestResult::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance().also {
            WebView.HitTestResult::class.java.getDeclaredMethod("setType", Int::class.java).apply { isAccessible = true }.invoke(it, type)
            WebView.HitTestResult::class.java.getDeclaredMethod("setExtra", String::class.java).apply { isAccessible = true }.invoke(it, extra)
        }
}

/** The menu a long press opens, as the framework hands it to onCreateContextMenu. */
private class ContextMenuStub(private val menu: android.view.Menu) : ContextMenu, android.view.Menu by menu {
    /**
     * The header calls return this, as ContextMenu's chaining expects, and change nothing; every
     * other Menu call goes to the wrapped menu through delegation.
     */
    override fun setHeaderTitle(titleRes: Int) = this
    override fun setHeaderTitle(title: CharSequence?) = this
    override fun setHeaderIcon(iconRes: Int) = this
    override fun setHeaderIcon(icon: android.graphics.drawable.Drawable?) = this
    override fun setHeaderView(view: View?) = this
    override fun clearHeader() {}
}
