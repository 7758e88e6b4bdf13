package com.selmemex.ats.model

/** How current the deal ids answered from the stored bloom filters are. */
enum class DealIDStatus { FULL, PARTIAL, OFFLINE, ERROR }
