package com.selmemex.ats.model

/** Outcome of a bloom-filter sync: every active filter stored, some of them, or none. */
enum class BloomFilterSyncStatus { FULL, PARTIAL, ERROR }
