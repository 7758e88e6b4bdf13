package com.velvera.common.analytics.cordial

/** What the SDK's configuration keeps of the app's tracker. */
class CordialDataStore(val tracker: CordialTracker)
