/*
 * Routes incoming launch intents through DeepLinkViewModel and publishes home-screen shortcuts.
 * onCreate gets the view model from the app graph and ties three of its LiveData streams to
 * handler objects. On API 25 and later it also registers one dynamic shortcut per feed tab that
 * the edition's feature flags enable. onNewIntent stores the newest intent so that the following
 * onStart acts on it. onStart either stops early for a launcher re-tap into an existing task, or
 * resets time-spent data for a new task root, and then hands the intent to LaunchIntentHandler.
 */
package com.velvera.android.launcher

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.launcher.DeepLinkViewModel
import app.launcher.FeedLaunchHandler
import app.launcher.LaunchIntentHandler
import app.launcher.LifecycleRepeatCollector
import app.launcher.VideoLaunchHandler
import app.launcher.WishlistLaunchHandler
import app.referrer.ReferrerProvider
import app.settings.Edition
import app.tabs.TabConfigs
import com.velvera.android.AppContainer
import com.velvera.android.R
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.launch
import logging.Logger

@StabilityInferred(parameters = 0)
class LauncherActivity : AppCompatActivity() {

    /**
     * Set in onCreate and read in onStart, so it depends on onCreate having run first.
     */
    lateinit var viewModel: DeepLinkViewModel
    /**
     * Lazy, so the app graph is queried only on first access.
     */
    val appStateProvider = lazy { AppContainer.graph.current().appState }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appGraph = AppContainer.graph.current()
        val viewModelFactory = appGraph.viewModelFactory
        // The provider is scoped to this activity, so the same DeepLinkViewModel instance survives
        // configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(DeepLinkViewModel::class.java)
        // LiveData observers bound to this activity get values only while it is at least started,
        // and they are removed when it is destroyed.
        viewModel.resultIntents.observe(this, FunctionObserver(FeedLaunchHandler(this, 0)))
        viewModel.textEvents.observe(this, FunctionObserver(VideoLaunchHandler(this, 0)))
        viewModel.browserIntent.observe(this, FunctionObserver(WishlistLaunchHandler(this, 0)))
        lifecycleScope.launch { LifecycleRepeatCollector(this@LauncherActivity, Lifecycle.State.STARTED, this@LauncherActivity) }

        // ShortcutManager and ShortcutInfo exist only from API 25 (N_MR1), so older devices
        // publish no shortcuts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val dynamicShortcuts = arrayListOf<ShortcutInfo>()
            // The edition key read from the referrer decides the feature flags, which in turn
            // decide which tabs exist.
            val featureFlags = ReferrerProvider(this).getEditionKey()
            val featureFlagsHelper = Edition.FeatureFlagsHelper.fromValue(featureFlags)
            // Home contributes the trending and videos feeds, Quiz the quizzes feed
            val tabs = TabConfigs.topLevelTabs(featureFlagsHelper).flatMap { tabConfig ->
                when (tabConfig.type) {
                    "HOME" -> {
                        val feedTabs = TabConfigs.feedTabs(featureFlagsHelper)
                        // find returns null for an id that is absent, and filterNotNull then drops
                        // it; an edition without "videos" yields only the trending shortcut.
                        listOf(
                                feedTabs.find { it.id == "trending" },
                                feedTabs.find { it.id == "videos" }
                        )
                    }
                    "QUIZ" -> listOf(
                            TabConfigs.quizTabs(featureFlagsHelper).find { it.id == "quizzes" }
                    )
                    else -> listOf()
                }
            }.filterNotNull()

            // Each tab becomes one shortcut whose id is the tab id, so the shortcut list repeats
            // the tab order.
            tabs.forEach { tab ->
                val finalDeepLink = Uri.parse("buzzfeed://vertical/${tab.id}")
                val intent = Intent(Intent.ACTION_VIEW, finalDeepLink)
                // NEW_TASK is required to start an activity from a shortcut outside any task;
                // CLEAR_TOP removes activities stacked above an existing instance of the target.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // A tab with no iconRes falls back to the trending icon.
                val shortcutDrawable = tab.iconRes ?: R.drawable.ic_trending_shortcut
                val shortcutInfoCompat = ShortcutInfo.Builder(this, tab.id)
                        .setShortLabel(getString(tab.titleRes))
                        .setIcon(Icon.createWithResource(this, shortcutDrawable))
                        .setIntent(intent)
                        .build()
                dynamicShortcuts.add(shortcutInfoCompat)
            }
            (getSystemService(ShortcutManager::class.java))?.setDynamicShortcuts(dynamicShortcuts)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces what getIntent returns, so the onStart that follows a re-launch routes this
        // intent instead of the original one.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        val intent = intent
        // True only when this activity is the first one in its task.
        val taskRoot = isTaskRoot
        // Launcher tapped while the app's task already exists: nothing to route
        if (!taskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            // Only a plain MAIN action counts as a re-tap; a launcher-category intent with any
            // other action falls through to normal routing.
            if (intent.action != null && intent.action.equals(Intent.ACTION_MAIN, ignoreCase = false)) {
                // Publishes an empty pending list and returns, which skips both the time-spent
                // reset and LaunchIntentHandler.
                viewModel.pendingIntents.setValue(emptyArray<Intent>())
                return
            }
        }

        // A fresh task starts time spent tracking from scratch
        if (taskRoot && AppContainer.instance != null) {
            // This is reached only when AppContainer.instance is non-null, because the graph
            // lookup depends on it.
            val timeSpentTracker = AppContainer.graph.current().timeSpentTracker
            Logger.tag("TimeSpentController.reset").log("Resetting persisted data for time spent calculations.")
            // The current event is cleared before the persisted start dates are wiped.
            timeSpentTracker.setCurrentEvent(null)
            val timeSpentStore = timeSpentTracker.store
            timeSpentStore.preferences.edit { putLong("KEY_EVENT_START_DATE", 0L) }
            timeSpentStore.preferences.edit { putLong("KEY_ACTIVE_START_DATE", 0L) }
            timeSpentStore.preferences.edit { clear() }
        }

        // Runs in viewModelScope, so stopping or recreating the activity does not cancel it;
        // clearing the view model does.
        viewModel.viewModelScope.launch { LaunchIntentHandler(viewModel, intent).run() }
    }

    // Observer backed by a function; two such observers are equal when their functions are
    class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        /**
         * Each emitted value is passed straight to the wrapped function.
         */
        override fun onChanged(value: T) = function(value)

        /**
         * Exposes the wrapped function so that equals can compare it with another adapter's
         * delegate.
         */
        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            // The other object must be both an Observer and a FunctionAdapter, so a plain Observer
            // is never equal to this one.
            return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
            // Hashes the same function that equals compares, which keeps equal observers at equal
            // hash codes.
            return function.hashCode()
        }
    }
}
