package com.selmemex.ats.model

/** Events the identity SDK reports while it loads and syncs. */
enum class LREvent { LOADING, READY, RESET, SHOULD_SYNCHRONIZE, SYNC_FULL, SYNC_PARTIAL, SYNC_ERROR }
