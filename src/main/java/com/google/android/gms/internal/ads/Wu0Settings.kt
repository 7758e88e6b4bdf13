package com.google.android.gms.internal.ads

import cordial2.CordialService

/** The SDK configuration (base URL, channel key) the endpoints build their URLs on; created on first use. */
val wu0.b: CordialService
    get() = CordialService.instance ?: CordialService().also { CordialService.instance = it }
