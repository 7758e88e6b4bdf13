package com.velvera.android.analytics.calrolin.data

import com.velvera.common.analytics.data.CalrolinEvent

/*  currentScreenData {
        "/list/explore": {
          "screen": "/list/explore",
          "type": "static" | "dynamic" | null,
          "buzzId": "234534" | null,
          "author": string | null,
          "author_id": string | null,
          "post_category": "news" | null
        },
        "/list/show/quizzes": {
          "screen": "/list/show/quizzes",
          "type": "static" | "dynamic" | null,
          "buzzId": null,
          "author": null,
          "author_id": null,
          "post_category": null
        }
     }
 */
class ScreenViewCalrolinEvent(
        val screen: String,
        val screen_type: com.velvera.common.analytics.data.CalrolinProperties.ScreenType,
        val buzz_id: String?,
        val author: String?,
        val author_id: String?,
        val post_category: String?,
        val view_state: String?,
        val unsupported_modules: List<String>?,
        val open_url: String?,
        val page_type: String?,
        val destination: String?,
        val previous_screen: String?,
        client_ts: Long
) : CalrolinEvent(type = SCREENVIEW, client_ts = client_ts)
