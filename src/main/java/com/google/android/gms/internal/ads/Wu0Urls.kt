package com.google.android.gms.internal.ads

/** The SDK's base URL, the one its endpoints are built on. */
fun wu0.c(): String = b.baseUrl

/** The SDK's API wrapper (device id, primary key, push token), once the SDK is configured. */
fun wu0.a(): cordial2.CordialApiWrapper? = cordial2.CordialApiWrapper()
