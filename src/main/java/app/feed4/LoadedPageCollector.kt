/*
 * Collects a flow of item lists into the feed: each non-empty list replaces the ViewModel's items
 * and sets CONTENT, after checking that the scope is still active.
 */
package app.feed4

import app.network3.CommentsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

class LoadedPageCollector(private val scope:CoroutineScope,private val viewModel:FeedViewModel):FlowCollector<Any?>{override suspend fun emit(value:Any?)
{val items=value as List<Any>?
if(!items.isNullOrEmpty()){scope.coroutineContext.ensureActive()
viewModel.itemsData.value=items
viewModel.loadStateData.value=CommentsEvent.CONTENT}}}
