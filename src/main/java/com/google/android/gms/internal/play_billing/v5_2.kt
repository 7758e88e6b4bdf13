package com.google.android.gms.internal.play_billing

/** The message info a [w5_2] answers (minified name; no member is used). */
interface v5_2
