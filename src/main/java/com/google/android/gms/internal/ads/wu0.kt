package com.google.android.gms.internal.ads

/** The messaging SDK's set of API endpoints (CordialConfig holds one). */
class wu0
