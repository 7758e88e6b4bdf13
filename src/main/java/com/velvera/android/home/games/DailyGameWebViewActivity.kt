/*
 * Shows one daily web game full screen and ties its page events to saved stats and analytics.
 * onCreate inflates the layout, picks a day or night background and binds the event tracker. It
 * then builds the page context from the game-name extra and sets both listeners on the game view.
 * Only after that does it load the URL, or close at once when no URL was passed. Saved-state
 * results are stored through the view model on an IO coroutine. Page message types become
 * page-view, impression or other tracking calls, and the impression events are published to
 * eventSink.
 */
package com.velvera.android.home.games

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.analytics.tracking.DetailAnalytics
import app.analytics4.FeedImpressionPayload
import app.payloads.ContentEvent
import app.payloads.PayloadRegistry
import app.viewbinding.ActivityDailyGameWebviewBinding
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.android.home.quizhub.AppContainerProvider
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem
import com.velvera.common.analytics.data.Screen
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.google.android.gms.internal.atv_ads_framework.a3_2
import dailygames.BackButtonListener
import games2.BuzzFeedViewModel
import games2.CalrolinEventBinder
import events.EventRelay
import app.ui.insets.WindowInsetsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger2
import userprefs.DailyGameStats

class DailyGameWebViewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDailyGameWebviewBinding

    private val viewModel: BuzzFeedViewModel by viewModels(factoryProducer = AppContainerProvider)

    val eventSink = EventRelay<Any>()
    /**
     * Shares eventSink and is created during field initialization, before onCreate binds it to
     * this activity.
     */
    private val eventTracker = CalrolinEventBinder(eventSink, AppContainer.Companion.get().analytics.calrolinV3Client)

    /**
     * Assigned in onCreate before any listener is set, so every page message finds it initialized.
     */
    private lateinit var contextData: ContextData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDailyGameWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back button
        binding.backButton.setOnClickListener(BackButtonListener(this))

        // Only the night bits of uiMode are compared, so any value other than night-yes, including
        // undefined, falls back to the light background.
        val bgResId =
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
            ) {
                R.drawable.game_tab_bg_dark
            } else {
                R.drawable.game_tab_bg_light
            }
        val drawable: Drawable? = ContextCompat.getDrawable(this, bgResId)
        binding.root.background = drawable

        eventTracker.bind(this, null)

        // A missing URL makes the activity finish right after setup, without loading anything.
        val url = intent.getStringExtra("extra_url")
        val gameName = intent.getStringExtra("extra_game_name") ?: "unknown_game"

        // For example, gameName pyramid gives the page id lil_snack_pyramid, and a missing extra
        // gives lil_snack_unknown_game.
        contextData = ContextData(ContextPageType.game, "lil_snack_$gameName")

        // Persist the game state reported by the web view
        binding.dailyGameWebview.gameStateListener =
            { lilSnackResult ->

                val stats = DailyGameStats(viewModel.application)
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    // The save runs on the IO dispatcher inside the view model's scope, so it is
                    // not cancelled when this activity is destroyed.
                    viewModel.savePuzzleCompleteStats(stats, lilSnackResult)
                }
                Logger2.i("Game state saved: $lilSnackResult")
            }

        // Called from handleMessage on the WebView's JavaScript bridge thread, not the main
        // thread.
        binding.dailyGameWebview.gameMessageListener =
            { messageType, payload ->
                when (messageType) {
                    "lil-snack-game-visit" -> {
                        val visitContext = this.getContextData()
                        // The shared current screen is written only when it differs from this
                        // game's page id.
                        if (Screen.currentScreen != visitContext.contextPageId) {
                            Screen.currentScreen = visitContext.contextPageId
                        }

                        // The path is the page id with a leading slash, for example
                        // /lil_snack_pyramid.
                        DetailAnalytics.trackPageView(
                            eventSink,
                            this.getContextData().contextPageType,
                            this.getContextData().contextPageId,
                            "/" + this.getContextData().contextPageId,
                            null,
                        )
                    }
                    "lil-snack-game-ready" -> {
                        val puzzleItem =
                            CalrolinFeedImpressionItem(
                                ItemData(ItemType.button, "start_game"),
                                "start_game",
                                "game",
                            )

                        // A single content event carries the page context, a body unit named after
                        // the game and one start_game impression item.
                        val payloads: PayloadRegistry = ContentEvent()
                        payloads.put2(getContextData())
                        payloads.put2(UnitData(UnitType.body, gameName))
                        payloads.put2(FeedImpressionPayload(listOf(puzzleItem)))
                        eventSink.publish(payloads)
                    }
                    "lil-snack-game-start" -> {
                        with(a3_2) { this@DailyGameWebViewActivity.d(gameName, "start_game") }
                    }
                    "lil-snack-game-end" -> {
                        with(a3_2) { this@DailyGameWebViewActivity.d(gameName, "game_results") }
                    }
                    "lil-snack-post-game-replay" -> {
                        with(a3_2) { this@DailyGameWebViewActivity.d(gameName, "game_replay") }
                    }
                    else -> {
                        // A null messageType also lands here, and the full payload is logged.
                        Logger2.i("LilSnack event: unhandled messageType=%s payload=%s", messageType, payload)
                    }
                }
            }

        // Both listeners are set above this point, so messages from the first page load are
        // handled.
        if (url != null) {
            binding.dailyGameWebview.loadUrl(url)
        } else {
            finish()
        }

        WindowInsetsHelper.applyWindowInsets(this)
    }

    /**
     * Reading this before onCreate assigns contextData throws, because the field is lateinit.
     */
    fun getContextData() = contextData
}
