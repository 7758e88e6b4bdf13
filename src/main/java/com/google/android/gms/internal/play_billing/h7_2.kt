package com.google.android.gms.internal.play_billing

/** Minified class of the first commit, written from its callers: [app.attribution.AttributionProvider] makes one. */
class h7_2
