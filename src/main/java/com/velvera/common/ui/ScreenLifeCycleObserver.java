/*
 * Tracks whether one fragment's screen is visible and reports each change through
 * onVisibilityChanged. The resumed flag is driven by the fragment's own resume and stop, the
 * process going to the background, and another activity being resumed. A configuration-change
 * flag, kept across recreation through saved state, holds back reports while it is set, so a
 * rotation does not look like leaving and returning. The constructor registers the activity,
 * process and fragment-manager callbacks, and onFragmentDestroy removes the same ones. The
 * annotated fragment methods run only once this observer is added to the fragment's lifecycle.
 */
package com.velvera.common.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ScreenLifeCycleObserver implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public final FragmentActivity activity;
    /**
     * True from a stop caused by a configuration change until the next resume; while true,
     * setResumed updates the flag but reports nothing.
     */
    public boolean hasConfigurationChange;
    /**
     * AtomicBoolean so getAndSet can swap in the new value and return the old one in one step.
     */
    public final AtomicBoolean isResumed;
    public final ProcessLifecycleListener processLifecycleListener;
    public final FragmentCallbacks fragmentCallbacks;
    public final Fragment fragment;

    public final class ProcessLifecycleListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public final void onStart() {
            // Coming back to the foreground reports nothing here; visibility turns true again only
            // through the fragment's ON_RESUME.
            Objects.requireNonNull(ScreenLifeCycleObserver.this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public final void onStop() {
            // The whole app going to the background counts as this screen being hidden.
            ScreenLifeCycleObserver.this.pause();
        }
    }

    public final void setResumed(boolean resumed) {
        // Only real changes are reported: calling setResumed(false) twice reports once, since the
        // second getAndSet returns false. The getAndSet runs first, so the flag updates even while
        // a configuration change suppresses the report.
        if (this.isResumed.getAndSet(resumed) != resumed && !this.hasConfigurationChange) {
            onVisibilityChanged(resumed);
        }
    }

    public abstract void onVisibilityChanged(boolean visible);

    public ScreenLifeCycleObserver(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.requireActivity();
        this.isResumed = new AtomicBoolean(false);
        this.processLifecycleListener = new ProcessLifecycleListener();
        this.fragmentCallbacks = new FragmentCallbacks();
        this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.processLifecycleListener);
        // Seeded from the current state, so a resume event for a fragment that is already resumed
        // reports nothing.
        this.isResumed.set(fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // Without a manager, the configuration flag is neither saved nor restored.
        if (fragmentManager != null) {
            // false limits the callbacks to this manager's own fragments, not nested children.
            fragmentManager.registerFragmentLifecycleCallbacks(this.fragmentCallbacks, false);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onFragmentDestroy() {
        this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this.processLifecycleListener);
        FragmentManager fragmentManager = this.fragment.getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(this.fragmentCallbacks);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onFragmentResume() {
        setResumed(true);
        // Cleared after setResumed, so the resume that ends a configuration change is itself not
        // reported.
        this.hasConfigurationChange = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onFragmentStop() {
        Fragment fragment = this.fragment;
        Activity activityFromFragment = fragment.getActivity();
        // Read before setResumed so a stop caused by a configuration change is not reported; a
        // fragment with no activity counts as no configuration change.
        this.hasConfigurationChange = activityFromFragment != null ? activityFromFragment.isChangingConfigurations() : false;
        setResumed(false);
    }

    public void pause() {
        setResumed(false);
    }

    public void saveState(Bundle bundle) {
        // Saving the flag lets restoreState carry it into the recreated view, so the resume that
        // follows is also suppressed.
        bundle.putBoolean("STATE_KEY_HAS_CONFIGURATION_CHANGE", this.hasConfigurationChange);
    }

    public void restoreState(Bundle bundle) {
        // With no saved bundle the flag keeps its current value.
        if (bundle != null) {
            this.hasConfigurationChange = bundle.getBoolean("STATE_KEY_HAS_CONFIGURATION_CHANGE", false);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Any other activity being resumed marks this screen hidden; a resume of this screen's own
        // activity changes nothing here.
        if (!Objects.equals(this.activity, activity)) {
            setResumed(false);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    public final class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

        @Override
        public final void onFragmentSaveInstanceState(FragmentManager fragmentManager, Fragment fragment, Bundle bundle) {
            super.onFragmentSaveInstanceState(fragmentManager, fragment, bundle);
            // The manager reports every fragment it holds, so only this observer's fragment has
            // its state saved.
            if (Objects.equals(ScreenLifeCycleObserver.this.fragment, fragment)) {
                ScreenLifeCycleObserver.this.saveState(bundle);
            }
        }

        @Override
        public final void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View view, Bundle bundle) {
            super.onFragmentViewCreated(fragmentManager, fragment, view, bundle);
            // Same filter as for saving, so only this fragment's bundle restores the flag.
            if (Objects.equals(ScreenLifeCycleObserver.this.fragment, fragment)) {
                ScreenLifeCycleObserver.this.restoreState(bundle);
            }
        }
    }
}
