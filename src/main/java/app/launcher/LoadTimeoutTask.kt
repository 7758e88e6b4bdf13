package app.launcher

import kotlinx.coroutines.delay
import logging.Logger2

// Gives up waiting for the load after two seconds.
@JvmName("LoadTimeoutTask")
internal suspend fun LoadTimeoutTask(viewModel: DeepLinkViewModel) {
    delay(2000L)
    // The stored job is dropped before the timeout is logged and loginState handled.
    viewModel.refreshJob = null
    Logger2.debug("Force finishing load due to timeout.")
    viewModel.loginState.postValue(true)
}
