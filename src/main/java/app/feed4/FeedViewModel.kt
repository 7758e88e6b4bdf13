/*
 * Backs the feed screen: it loads pages of cells through a FeedPageLoader into itemsData,
 * publishes load and error states as LiveData, and turns comment and URL clicks into one-shot
 * intent, URL or route events. Ad requests go to the AdQueueAdapter under two sets of interface
 * names, and an inner listener splices served ads into the item list or removes released ones. A
 * load starts from loadForSection, loadNextPage or reset. startLoad launches one coroutine that
 * appends a deduplicated page and may then replace the list with lists from a follow-up flow.
 * reset cancels that job, clears the items, the ad loader and the paging cursor, and reloads for
 * pageKey's feed.
 */
package app.feed4

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ads.AdQueueAdapter
import ads.nativead.AdPlacement
import ads.nativead.AdUnit2
import app.auth.AuthManager
import app.bookmark.BookmarkRepository
import app.experiments2.IcymiFlag
import app.feed.cells.SplashCellModel
import app.feed3.LaunchPing
import app.http.HttpException
import provider.DynamicItemProvider
import app.network3.CommentsEvent
import app.network3.ErrorState
import app.comments.CommentsPageResult
import app.paging.LoadInProgressException
import app.paging.NoMorePagesException
import app.settings.Edition
import app.tabs.ListKind
import app.wishlist.WishlistRepository
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.comments.CommentsActivity
import com.velvera.android.comments.CommentsFragment
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.home.Shopping
import com.velvera.common.ui.navigation.Route
import com.velvera.commonutils.AffiliateLinks
import com.velvera.commonutils.SingleLiveEvent
import com.velvera.commonutils.UrlUtils
import comments.CommentsRepository
import events.EventObserver
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import preferences.LastSessionInterval
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import logging.Logger2

class FeedViewModel(
    application:BuzzFeedApplication,
    feedPageRepository:LaunchPing,
    val bookmarkRepository:BookmarkRepository,
    val authRepository:AuthManager,
    val wishlistRepository:WishlistRepository,
    commentsRepository:CommentsRepository,
    edition:Edition,
    val adQueue:AdQueueAdapter,
    val eventTracker:QuickActionsDelegate,
    private val lastSessionInterval:LastSessionInterval,
    val pageSource:DetailNavigator,
    forceICYMIData:String,):AndroidViewModel(application),DynamicItemProvider,app.dynamicitems.DynamicItemProvider,FeedHost{var pageKey:FeedArgs? =null
/**
 * Job of the latest load; reset cancels it so a running load cannot append into the list it has
 * just cleared.
 */
private var loadJob:Job? =null
/**
 * Holds the paging state (loading, nextPage, nextCursor, hasMore) that reset and onCleared write
 * back directly.
 */
private val feedLoader:FeedPageLoader=FeedPageLoader(application,feedPageRepository,bookmarkRepository,authRepository,wishlistRepository,commentsRepository,edition)
internal val loadStateData:MutableLiveData<CommentsEvent> =MutableLiveData()
fun getLoadStateLiveData():LiveData<CommentsEvent> =loadStateData
/**
 * Starts as NONE; within this class only a failed load changes it, to NO_CONNECTION or UNKNOWN.
 */
internal val errorStateData:MutableLiveData<ErrorState> =MutableLiveData(ErrorState.NONE)
fun getErrorStateLiveData():LiveData<ErrorState> =errorStateData
/** The error state under the name the feed screen and its connection callback set it by. */
val errorState:MutableLiveData<ErrorState> get()=errorStateData
/**
 * Null until the first page arrives and again after reset; while it is null the ad listener
 * ignores served and released ads.
 */
internal val itemsData:MutableLiveData<List<Any>> =MutableLiveData()
fun getItemsLiveData():LiveData<List<Any>> =itemsData
/**
 * Passed as the caption when a detail page is opened by ID, and used as the fallback referrer for
 * shopping links.
 */
var sourceUrl:String? =null
private val intentEvents=SingleLiveEvent<Intent>()
fun getIntentEvents():SingleLiveEvent<Intent> =intentEvents
private val urlEvents=SingleLiveEvent<String>()
fun getUrlEvents():SingleLiveEvent<String> =urlEvents
private val routeEvents=SingleLiveEvent<Route>()
fun getRouteEvents():SingleLiveEvent<Route> =routeEvents
var disposable:EventObserver<*>? =null
/**
 * Grid cell held back by buildPageItems until a partner arrives; that method always leaves it null
 * again before returning.
 */
private var pendingCell:GridCellModel? =null
override fun openBuzzById(context:Context,buzzId:String,imageUrl:String?,caption:String?){pageSource.openDetailPage(context,buzzId,imageUrl,caption)}
/**
 * Pass-throughs to the ad queue for the first DynamicItemProvider; start and stop do nothing.
 */
override fun prepare(){adQueue.prepare()}
override fun stop(){}
override fun pollAd(index:Int):Any? {return adQueue.pollAd(index)}
override fun releaseAd(cellModel:Any?){adQueue.releaseAd((cellModel))}
override fun start(){}
override fun getSize():Int {return adQueue.getSize()}
override fun requestNextLoad(){adQueue.requestNextLoad()}
/** The list's scroll placement (SolsaTixManager) takes and hands back ads through these names. */
override fun getItem(i:Int):Any? {return pollAd(i)}
/**
 * addItem releases the ad back to the queue, refresh asks it for more, and flushAdapter and
 * clearAds reach the empty start and stop.
 */
override fun addItem(item:Any?){releaseAd(item)}
override fun refresh(){requestNextLoad()}
override fun flushAdapter(){start()}
override fun clearAds(){stop()}
/**
 * Each change copies the list so observers get a new list instance. Example: with 10 cells,
 * onAdServed(4, ad) puts the ad at index 4 and shifts the old cells 4..9 to 5..10; a position
 * beyond the size makes ArrayList.add throw.
 */
inner class FeedItemListener:AdQueueAdapter.QueueListener{override fun onAdServed(position:Int,adModel:Any){val currentCells=itemsData.value
if(currentCells!=null){val updated=ArrayList(currentCells)
updated.add(position,adModel)
itemsData.value=updated}}
/**
 * Removes the first equal element; if the ad is not in the list, the unchanged copy is still
 * published.
 */
override fun onAdReleased(item:Any){val currentCells=itemsData.value
if(currentCells!=null){val updated=ArrayList(currentCells)
updated.remove(item)
itemsData.value=updated}}
/**
 * Reports 0 while the list is null.
 */
override val size:Int get(){return itemsData.value?.size?:0}}
init{adQueue.callback=FeedItemListener()}
/**
 * No image URL is passed, and sourceUrl fills the caption argument.
 */
fun openFromActivity(activity:FragmentActivity,id:String){openBuzzById(activity,id,null,sourceUrl)}
/** Appends the next page of the current list; the list scroll calls it near the end. */
fun loadNextPage(){startLoad(CommentsEvent.PAGINATING)}
/** A bookmark was added: the bookmarks list reloads from its first page. */
suspend fun syncBookmarkState(){reset()}
/**
 * Throws on a blank parent ID before building anything; the article ID goes through
 * pageSource.normalizeId, and the intent asks the comments screen to find and scroll to the
 * comment.
 */
fun handleCommentClick(articleId:String,commentId:String,childId:String?){if(commentId.isBlank())throw IllegalArgumentException("Cannot handle comment click (parent comment ID is blank!)")
val builder=CommentsActivity.IntentBuilder()
builder.buzzId=pageSource.normalizeId(articleId)
builder.childCommentId=childId
builder.parentCommentId=commentId
builder.action=CommentsFragment.Action.FIND_AND_SCROLL_TO_COMMENT
intentEvents.postValue(builder.createIntent(getApplication()))}
/**
 * Checks run in this order: a blank page is ignored, article URLs open the detail page, a path
 * containing "shopping" routes to the shopping list, one containing "giftguide" routes to the gift
 * guide, a link with neither referrer nor sourceUrl goes out as a raw URL event, and any other
 * link opens an ACTION_VIEW intent carrying affiliate data with referrer, or else sourceUrl.
 */
fun handleUrlClick(url:String,referrer:String?){if("about:blank"==url){return}
if(UrlUtils.isArticleUrl(url)){Logger2.debug("Internal URL Click: $url")
val newFragmentBuilder=DetailPageActivity.DetailPageBuilder()
newFragmentBuilder.setUrl(url)
intentEvents.postValue(newFragmentBuilder.createIntent(getApplication()))}else {val isShoppingLinkWithNoSource=(referrer==null&&sourceUrl==null)
// contains matches anywhere in the path, so a path such as /p/shopping-tips also routes to the
// shopping list, even when a referrer is given.
val isShoppingMainPage=((Uri.parse(url)).path?.contains("shopping")?:false)
if(isShoppingMainPage){routeEvents.postValue(Shopping.Main(ListKind.SHOPPING,false))}else if((Uri.parse(url)).path?.contains("giftguide")?:false){routeEvents.postValue(Shopping.Main(ListKind.GIFTGUIDE))}else if(isShoppingLinkWithNoSource){urlEvents.postValue(url)}else {val effectiveReferrer=referrer?:sourceUrl
val finalUrl=AffiliateLinks.addShoppingData(url,null,effectiveReferrer)
val intent=Intent("android.intent.action.VIEW",Uri.parse(finalUrl))
intentEvents.postValue(intent)}}}
/**
 * For these five kinds, the ICYMI skeleton is shown only when the flag is on and the last session
 * has entries; otherwise LOADING. VIDEOS gets the video skeleton, and every other kind, null
 * included, gets LOADING.
 */
fun loadForSection(currentSection:ListKind?){when(currentSection){ListKind.SEARCH,ListKind.BOOKMARKS,ListKind.WISHLIST,ListKind.MY_COMMENTS,ListKind.LATEST->{if(IcymiFlag.instance.isEnabled){val lastSessionBuzzes=lastSessionInterval.value
if(lastSessionBuzzes!=null&&lastSessionBuzzes.isNotEmpty()){startLoad(CommentsEvent.ICYMI_SKELETON)
return}}
startLoad(CommentsEvent.LOADING)}
ListKind.VIDEOS->{startLoad(CommentsEvent.VIDEO_SKELETON)}
else->{startLoad(CommentsEvent.LOADING)}}}
/**
 * Returns while the loader reports a load in progress, so an overlapping call is dropped, not
 * queued; newState is kept to tell a failed page-append from a failed first load.
 */
private fun startLoad(newState:CommentsEvent){if(feedLoader.loading){Logger2.debug("A load is already in progress. Nothing to do.")
return}
loadStateData.value=newState
Logger2.debug("Starting initial content load.")
// Runs on viewModelScope, so the load is cancelled together with the ViewModel.
loadJob=viewModelScope.launch{try{val currentItems=itemsData.value
// The cursor is the index of the last item: 10 items give 9, and a null list gives 0.
val cursor=(currentItems?.size?:1)-1
val nextPageResult=feedLoader.loadNextPage(pageKey,cursor)
// The page is deduplicated against the current list by buildPageItems and appended to a copy; with
// no list yet, the page stands alone.
val combinedItems=itemsData.value?.let{ArrayList(it).apply{addAll(buildPageItems(nextPageResult))}}?:buildPageItems(nextPageResult)
// EMPTY is only reached when there were no items before and the page added none.
if(combinedItems.isEmpty()){loadStateData.value=CommentsEvent.EMPTY
return@launch}
itemsData.value=combinedItems
loadStateData.value=CommentsEvent.PAGINATED
loadStateData.value=CommentsEvent.CONTENT
// Each non-empty list the follow-up flow emits replaces the items; cancellation of that collection
// is logged here and does not reach the outer handler.
try{val latestFeed=feedLoader.buildLatestFeed(combinedItems,pageKey?.feed)
if(latestFeed!=null){val collector=LoadedPageCollector(this,this@FeedViewModel)
latestFeed.collect(collector)}}
catch(e:CancellationException){Logger2.debug("ViewedBuzzFlow Cancelled")}}
catch(e:Exception){if(e !is CancellationException){loadStateData.value=CommentsEvent.PAGINATED
when(e){is LoadInProgressException->Logger2.debug("Already Loading")
is NoMorePagesException->Logger2.debug("No more pages to load")
else->when(e){is HttpException->{loadStateData.value=CommentsEvent.EMPTY
Logger2.debug("HTTP Response body was empty")}
else->if(e is UnknownHostException){if(newState!=CommentsEvent.PAGINATING){loadStateData.value=CommentsEvent.ERROR}
errorStateData.value=ErrorState.NO_CONNECTION}else {if(newState!=CommentsEvent.PAGINATING){loadStateData.value=CommentsEvent.ERROR}
errorStateData.value=ErrorState.UNKNOWN}}}}}}}
// Drops grid cells already shown and emits grid cells in pairs: a grid cell is held back
// until the next new grid cell arrives, then both are added with the held one second.
fun buildPageItems(page:CommentsPageResult):java.util.ArrayList<Any>{val nextPage=java.util.ArrayList<Any>()
val existingCells=itemsData.value?: emptyList()
val seenIds=java.util.HashSet<Any?>()
// Only splash and grid cell IDs are tracked; other cell types never count as seen.
for(cell in existingCells){if(cell is SplashCellModel){seenIds.add(cell.id)}else if(cell is GridCellModel){seenIds.add(cell.id)}}
val pageCells=page.items
for(cell in pageCells){
if(cell is GridCellModel){if(pendingCell==null){val id=cell.id
if(!seenIds.contains(id)){seenIds.add(id)
pendingCell=cell}}else {val nextId=cell.id
if(!seenIds.contains(nextId)){seenIds.add(nextId)
nextPage.add(cell)
val pending=pendingCell
if(pending!=null){nextPage.add(pending)}
pendingCell=null}}}else if(cell is SplashCellModel){val id=cell.id
seenIds.add(id)
nextPage.add(cell)}else {nextPage.add(cell)}}
// Adds the leftover unpaired grid cell so a single new one is not lost.
val pending=pendingCell
if(pending!=null){nextPage.add(pending)
pendingCell=null}
return nextPage}
/**
 * Clears the loader's loading flag and disposes the observer before the superclass runs.
 */
override fun onCleared(){feedLoader.loading=false
disposable?.dispose()
super.onCleared()}
/**
 * The job is cancelled first so it cannot append into the cleared list, and the loading flag is
 * cleared so the startLoad reached through loadForSection does not return early.
 */
fun reset(){loadJob?.cancel()
feedLoader.loading=false
itemsData.value=null
val awarenessAdLoader=adQueue.loader
if(awarenessAdLoader!=null){Logger2.debug("Reset")
awarenessAdLoader.started=false
awarenessAdLoader.adQueue.clear()
val placement=awarenessAdLoader.config
// BuzzAd placements go back to the legacy awareness unit, and any other placement, null included,
// to the standard one.
awarenessAdLoader.currentUnit=if(placement is AdPlacement.BuzzAd)AdUnit2.LegacyAwarenessAdUnit else AdUnit2.AwarenessAdUnit}
feedLoader.nextPage=null
feedLoader.nextCursor=null
feedLoader.hasMore=true
loadForSection(pageKey?.feed)}}
