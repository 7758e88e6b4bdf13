/*
 * Event-type strings shared by the analytics code, each the type an event carries, for example
 * TIME_SPENT for TimeSpentCalrolinEvent and SUBBUZZ_IMPRESSION for subbuzz impressions.
 */
package com.velvera.common.analytics.data

const val PAGEVIEW = "app_pageview"
const val INTERNAL_LINK = "app_internal_link"
const val EXTERNAL_LINK = "app_external_link"
const val CONTENT_ACTION = "app_content_action"
const val TIME_SPENT = "app_time_spent"
const val QUIZ_COMPLETE = "app_quiz_complete"
const val IMPRESSION = "app_impression"
const val QUIZ_ANSWER = "app_quiz_answer"
const val VIDEO_VIEW = "app_videoview"
const val SUBBUZZ_IMPRESSION = "app_subbuzz_impression"
const val AUTH = "app_auth"
const val AB_TEST = "app_ab_test"
