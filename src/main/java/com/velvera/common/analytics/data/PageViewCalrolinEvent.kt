package com.velvera.common.analytics.data


/**
 * App Page View Calrolin Event
 */
class PageViewCalrolinEvent: CalrolinV3Event("app_pageview", System.currentTimeMillis())
