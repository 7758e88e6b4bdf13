/*
 * Reports a fragment's hidden and shown transitions to a subclass through onVisibilityChanged,
 * combining the fragment's own resume and stop events, other activities of the app resuming, and
 * the whole process stopping. All of these paths pass through updateVisibility, which keeps the
 * last value in an atomic flag and fires the callback only when the value actually flips. A flag
 * records whether a stop came from a configuration change. It is saved and restored with the
 * fragment's instance state through fragment manager callbacks, so the hide and show around a
 * recreation are not reported. The registrations made in init are undone in onFragmentDestroy.
 */
package com.velvera.common.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tracks whether a Fragment is currently visible to a user. Uses the Fragment, Activity and
 * process lifecycles to expose information about when a fragment is visible.
 */
abstract class FragmentVisibilityTracker(
    private val fragment: Fragment
) : LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * requireActivity throws if the fragment is not yet attached, so the tracker must be built
     * after attach; the stored instance is what onActivityResumed compares against.
     */
    private val activity: FragmentActivity = fragment.requireActivity()
    private val visibleState: AtomicBoolean = AtomicBoolean(false)
    private val processObserver: ProcessLifecycleObserver = ProcessLifecycleObserver()
    private val fragmentCallbacks = FragmentCallbacks()
    private var hasConfigurationChange: Boolean = false

    init {
        activity.application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver)
        // A tracker created while the fragment is already resumed starts as visible, so the next
        // resume does not report a duplicate true.
        visibleState.set(fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        // If the fragment has no manager yet, nothing is registered and the configuration change
        // flag is never saved or restored; false limits the callbacks to this manager's direct
        // fragments.
        fragment.fragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
    }

    abstract fun onVisibilityChanged(visible: Boolean)

    fun updateVisibility(visible: Boolean) {
        // The stored value is updated even when the callback is suppressed, so the flag keeps
        // tracking the real state across a configuration change.
        val prevVisibility = visibleState.getAndSet(visible)
        // Example: visible is true and a rotation stops the fragment, so the flag is set and false
        // is stored silently. On the next resume, true is stored silently and only then is the
        // flag cleared.
        if (prevVisibility != visible && !hasConfigurationChange) {
            onVisibilityChanged(visible)
        }
    }

    open fun hide() {
        updateVisibility(false)
    }

    open fun saveState(saveInstanceState: Bundle) {
        saveInstanceState.putBoolean(
            STATE_KEY_HAS_CONFIGURATION_CHANGE,
            hasConfigurationChange
        )
    }

    open fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            hasConfigurationChange = getBoolean(
                STATE_KEY_HAS_CONFIGURATION_CHANGE,
                false
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onFragmentResume() {
        updateVisibility(true)
        // The flag is cleared after the update so that the resume ending a configuration change
        // stays silent.
        hasConfigurationChange = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onFragmentStop() {
        // This must be read before updateVisibility so the hide caused by the change is
        // suppressed; a detached fragment counts as not changing.
        hasConfigurationChange = fragment.activity?.isChangingConfigurations ?: false
        updateVisibility(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onFragmentDestroy() {
        activity.application.unregisterActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(processObserver)
        fragment.fragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
    }

    override fun onActivityResumed(activity: Activity) {
        // Any other activity of the application resuming means this one is covered; this activity
        // resuming is handled by onFragmentResume.
        if (this.activity != activity) {
            updateVisibility(false)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    private inner class ProcessLifecycleObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            // Visibility is reported again through onFragmentResume
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            // A process stop means the whole app went to the background, so the fragment is hidden
            // whatever its own state.
            hide()
        }
    }

    private inner class FragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            // These callbacks fire for every fragment in the manager, so only the tracked one is
            // handled.
            if (fragment == f) {
                // On first creation the bundle is null and the flag keeps its value.
                restoreState(savedInstanceState)
            }
        }

        override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
            super.onFragmentSaveInstanceState(fm, f, outState)
            if (fragment == f) {
                saveState(outState)
            }
        }
    }

    private companion object {
        private const val STATE_KEY_HAS_CONFIGURATION_CHANGE = "STATE_KEY_HAS_CONFIGURATION_CHANGE"
    }
}
