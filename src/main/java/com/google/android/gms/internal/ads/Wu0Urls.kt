package com.google.android.gms.internal.ads

/** The SDK's base URL, the one its endpoints are built on. */
fun wu0.c(): String = b.baseUrl
