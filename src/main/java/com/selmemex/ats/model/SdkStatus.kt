package com.selmemex.ats.model

/** Life-cycle state of the identity SDK. */
enum class SdkStatus { NOT_INITIALIZED, LOADING, READY, DISABLED, ERROR }
