package webview.hooks

/**
 * Also matches subclasses, since AppDetailsHook is open.
 */
val HookIsAppDetailsPredicate: (WebViewHook) -> Boolean =
    { hook -> hook is AppDetailsHook }
