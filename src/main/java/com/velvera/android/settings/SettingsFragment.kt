/*
 * Builds the settings preference list and wires click listeners onto the sign-in, sign-out,
 * advertising consent, subscription and delete-account rows. It shows either the sign-in row or
 * the two signed-in rows, based on the auth repository's current user state. Analytics go through
 * one shared relay: screen tracking, page views on resume and the back button all publish into it.
 * A SettingsChangedEvent on that relay sets a flag that restarts the app process when the view is
 * destroyed. View model events and a coroutine subscription are tied to the view lifecycle, so
 * they end with the view.
 */
package com.velvera.android.settings

import advertisement.DelegatingCallback
import app.analytics2.GaCalrolinScreenTracker
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.settings3.subscribeToViewModelCoroutine
import app.feed.callbacks.FeedCallbackAdapter
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.android.signin.SignInActivity
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.common.analytics.subscriptions.UnitData
import com.jakewharton.processphoenix.ProcessPhoenix
import com.velvera.android.detail.common.ButtonClickEvents
import detail.BuzzFeedDetailModule
import featureflags.FeatureFlags
import kotlinx.coroutines.launch
import logging.Logger2
import events.EventWrapper
import app.payloads.NoOpObserver
import app.payloads.SettingsChangedEvent
import preferences.PreferenceLookup
import schedulers.SchedulerHolder
import schedulers.observeOn
import subscriptions.SubscriptionHolder
import app.analytics.tracking.DetailAnalytics

class SettingsFragment : PreferenceFragmentCompat() {

    val viewModel: SettingsViewModel by viewModels { AppContainer.instance.viewModelFactory }
    /**
     * Collects the edition preference's change listeners, and its relay is the channel every
     * analytics publish and the settings-change subscription in this fragment use.
     */
    private val eventSubject = SubscriptionHolder<Any>()
    private val disposables = eventSubject.relay
    private var signInPreference: Preference? = null
    private var signOutPreference: Preference? = null
    private var deleteAccountPreference: Preference? = null
    private val contextData = ContextData(ContextPageType.user, "settings")
    private var dialog: Dialog? = null
    /**
     * Set by the SettingsChangedEvent subscription in onViewCreated and read in onDestroyView to
     * decide whether to restart the process.
     */
    private var consentChanged = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dialog?.apply { dismiss() }
        // 111 is the request code used when starting the sign-in screen
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            updatePreferenceVisibility()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_settings, rootKey)
        setHasOptionsMenu(true)

        val editionPref = PreferenceLookup.findByKey(preferenceManager, R.string.preference_key_edition_select)
        if (editionPref != null) {
            // The found row is cast to EditionPreference, so the XML entry for this key must be
            // that type or this line throws.
            eventSubject.add((editionPref as EditionPreference).changeListeners)
        }

        signInPreference = PreferenceLookup.findByKey(preferenceManager, R.string.preference_key_sign_in)?.apply {
            onPreferenceClickListener = SignInRowClickListener(this@SettingsFragment)
        }

        signOutPreference = PreferenceLookup.findByKey(preferenceManager, R.string.preference_key_sign_out)?.apply {
            onPreferenceClickListener = SignOutRowClickListener(this@SettingsFragment)
        }

        PreferenceLookup.findByKey(preferenceManager, R.string.preference_key_advertisement_consent)?.apply {
            onPreferenceClickListener = FeedCallbackAdapter(this@SettingsFragment)
        }

        deleteAccountPreference = PreferenceLookup.findByKey(preferenceManager, R.string.preference_key_delete_user)?.apply {
            onPreferenceClickListener = DeleteAccountRowClickListener(this@SettingsFragment)
        }

        // The subscription listener and the initial visibility are applied only when all three
        // account rows exist. If any is missing, the method logs which ones are null and leaves
        // the subscription row without a listener.
        if (signInPreference != null && signOutPreference != null && deleteAccountPreference != null) {
            PreferenceLookup.findByKey(preferenceManager, R.string.preference_key_buzzfeed_subscription)?.apply {
                onPreferenceClickListener = DelegatingCallback(this@SettingsFragment)
            }

            updatePreferenceVisibility()
            return
        }

        Logger2.error("Can't find required preference: signIn=" + signInPreference + " signOut=" + signOutPreference + " deleteAccount=" + deleteAccountPreference)
    }

    override fun onDestroyView() {
        // Any SettingsChangedEvent seen while the view existed restarts the whole app process
        // through ProcessPhoenix as the view goes away.
        if (consentChanged) {
            ProcessPhoenix.triggerRebirth(requireContext())
        }

        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up is consumed here after a back click on the top navigation unit is published;
        // SettingsActivity has already gone back and returned false so this method receives it.
        if (item.itemId == android.R.id.home) {
            ButtonClickEvents.publish(
                disposables, "back", contextData,
                UnitData.NAV_TOP
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The push summary is rechecked on every resume, so it follows changes to the system
        // notification setting made while this screen was in the background.
        val notificationManager = NotificationManagerCompat.from(requireContext())
        val pushPref = PreferenceLookup.findByKey(preferenceManager, R.string.preference_key_push_notifications)
        if (pushPref != null) {
            pushPref.setSummary(
                if (notificationManager.areNotificationsEnabled()) requireContext().getString(R.string.pref_notifications_system_enabled) else requireContext().getString(
                    R.string.pref_notifications_system_disabled
                )
            )
        }

        disposables.publish(NoOpObserver())
        // A page view is published on each resume, so returning to settings from another screen
        // counts again.
        DetailAnalytics.trackPageView(
            disposables,
            contextData.pageType,
            contextData.pageId,
            "/list/settings",
            null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val calrolinClient = AppContainer.get().analytics.calrolinV3Client
        // Throws if the detail module was never initialized, so that setup must run before this
        // fragment shows a view.
        val detailModule = BuzzFeedDetailModule.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
        val screenViewTracker = detailModule.dependencies.screenViewTracker
        val tracker = GaCalrolinScreenTracker(disposables, calrolinClient, screenViewTracker)

        tracker.bind(
            viewLifecycleOwner,
            ScreenInfo(
                "settings",
                CalrolinProperties.ScreenType.settings, null, null, null
            )
        )

        val vm = viewModel
        // Observing with the view lifecycle owner removes the observer in onDestroyView, so a
        // recreated view does not receive events twice.
        vm.events.observe(viewLifecycleOwner, Observer(SettingsEventHandler(this)))
        // Launched in the view's lifecycle scope, so the subscription is cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            subscribeToViewModelCoroutine(
                this@SettingsFragment,
                Lifecycle.State.STARTED, vm, this@SettingsFragment
            )
        }

        // A transparent divider with zero height removes the lines between rows.
        setDivider(ColorDrawable(0x00000000))
        setDividerHeight(0)

        val changedEvents = disposables.ofType(SettingsChangedEvent::class.java)
        // Settings-change events are delivered on the main-thread scheduler; a missing scheduler
        // fails here instead of later.
        val scheduler = SchedulerHolder.mainThread ?: throw NullPointerException("scheduler == null")
        changedEvents.observeOn(scheduler).subscribe(EventWrapper(TypedEventCallback(
            { _: SettingsChangedEvent ->
                consentChanged = true
            }, 4
        )))

        // The same summary logic as onResume, applied as soon as the view exists.
        val notificationManager = NotificationManagerCompat.from(requireContext())
        val pushPref = PreferenceLookup.findByKey(preferenceManager, R.string.preference_key_push_notifications)
        if (pushPref != null) {
            pushPref.setSummary(
                if (notificationManager.areNotificationsEnabled()) requireContext().getString(R.string.pref_notifications_system_enabled) else requireContext().getString(
                    R.string.pref_notifications_system_disabled
                )
            )
        }
    }

    fun launchSignIn() {
        // With the flag enabled, this starts the view model's login flow instead of opening the
        // sign-in screen. Nothing happens if the fragment has no activity.
        if (FeatureFlags.login.isEnabled()) {
            activity?.let { viewModel.authDelegate.attachActivity(it) }
            return
        }

        val intent = SignInActivity.SignInIntentBuilder().createIntent(requireContext())
        // The request code must stay equal to the one checked in onActivityResult, or a successful
        // sign-in would not refresh the account rows.
        startActivityForResult(intent, 111)
    }

    fun updatePreferenceVisibility() {
        // Reads the subject's current value once rather than subscribing, so the method must be
        // called again after the user state changes. A null state is treated as signed out, and
        // rows that were not found stay null and are skipped.
        val authState = viewModel.authRepository.userStateSubject.value
        if (authState == null || !authState.isLoggedIn()) {
            signInPreference?.apply { isVisible = true }
            signOutPreference?.apply { isVisible = false }
            deleteAccountPreference?.apply { isVisible = false }
        } else {
            signInPreference?.apply { isVisible = false }
            signOutPreference?.apply { isVisible = true }
            deleteAccountPreference?.apply { isVisible = true }
        }
    }
}
