package com.velvera.common.analytics.data

import com.google.android.gms.internal.measurement.e0_2

/**
 * App Page View Calrolin Event
 */
class PageViewCalrolinEvent: CalrolinV3Event("app_pageview", e0_2.d())
