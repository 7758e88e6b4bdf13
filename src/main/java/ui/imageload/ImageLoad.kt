/*
 * Loads an image and passes each load state to content. The state is remembered per data and
 * requestOptions pair. An effect keyed on the same pair collects a flow that emits Loading, then
 * the request's states. Errors become Failure, repeated states are dropped and upstream work runs
 * on Dispatchers.IO. Inside BoxWithConstraints the layout constraints go to options.
 */
package ui.imageload

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import requests.ConstraintsReceiver
import requests.ImageRequest

@Composable
fun ImageLoad(
    data: Any?,
    request: ImageRequest,
    modifier: Modifier,
    requestOptions: ImageOptions,
    options: ConstraintsReceiver,
    content: @Composable (BoxWithConstraintsScope, ImageLoadState) -> Unit
) {
    // A new data or requestOptions value starts again from Empty.
    val imageLoadState = remember(data, requestOptions) { mutableStateOf<ImageLoadState>(ImageLoadState.Empty) }
    // When a key changes, this collection is cancelled and a new one starts.
    LaunchedEffect(data, requestOptions) {
        flow<ImageLoadState> {
            emit(ImageLoadState.Loading)
            emitAll(request.execute())
        }
            .catch { emit(ImageLoadState.Failure(null, it)) }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .collect { imageLoadState.value = it }
    }
    // Semantics are added only when a content description is set.
    BoxWithConstraints(if (requestOptions.contentDescription === null) modifier else modifier.semantics(mergeDescendants = false) { contentDescription = requestOptions.contentDescription.orEmpty() }, propagateMinConstraints = true) {
        // Constraints are passed once per key pair, so a change in constraints alone does not
        // resend them.
        LaunchedEffect(data, requestOptions) {
            options.setConstraints(requestOptions, constraints)
        }
        content(this@BoxWithConstraints, imageLoadState.value)
    }
}
