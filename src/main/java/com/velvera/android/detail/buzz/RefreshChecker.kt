package com.velvera.android.detail.buzz

/** Callback object handed on by its owner (a page fragment or the ad SDK's bridge); callers only construct and hold it. */
class RefreshChecker(val owner: Any?)
