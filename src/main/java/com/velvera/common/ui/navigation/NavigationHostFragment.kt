/*
 * Hosts child fragments in its own child fragment manager and handles back and up for them.
 * isEnabled runs back navigation and isChecked runs up navigation, rather than only reporting
 * state. Each first asks the resumed child and, if the child does not consume the action, pops
 * this host's child back stack. Routes go to the hosting activity when it is a NavigationListener
 * and are logged otherwise.
 */
package com.velvera.common.ui.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velvera.common.ui.R
import app.navigation.NavigationListener
import app.navigation.ToggleState
import logging.Logger2

/**
 * Basic Fragment container hosting additional fragments to provide simple
 * navigation behavior. This isolates the parent fragment backstack from
 * any children fragments
 */
abstract class NavigationHostFragment : Fragment(), ToggleState, NavigationListener {
    /**
     * The result is true only when a resumed child implements ToggleState and reports itself
     * selected.
     */
    override fun isSelected(): Boolean =
        (findResumedChildFragment() as? ToggleState)?.isSelected == true

    override fun isChecked(): Boolean =
        onNavigationAction(UpNavigationAction)

    /**
     * Calling this can pop the child back stack as a side effect, and it returns whether something
     * consumed the back action.
     */
    override fun isEnabled(): Boolean =
        onNavigationAction(BackNavigationAction)

    override fun navigate(route: Route) {
        (activity as? NavigationListener)?.let { listener ->
            listener.navigate(route)
        } ?: Logger2.error("Could not handle route ${route::class.java.simpleName}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_host, container, false)
    }

    fun findResumedChildFragment(): Fragment? {
        // With several resumed children, the order of the manager's fragment list decides which
        // one is picked; with none, the result is null.
        return childFragmentManager.fragments.firstOrNull { it.isResumed }
    }

    fun onNavigationAction(action: (ToggleState) -> Boolean): Boolean {
        val child = findResumedChildFragment()
        when {
            // A child that is itself a NavigationHostFragment recurses into its own children, so
            // the deepest handler gets the first chance.
            child is ToggleState && action(child) -> return true
            // Only pop a non-empty backstack, and never once the state has been saved since
            // popping at that point throws
            childFragmentManager.backStackEntryCount >= 1 && !childFragmentManager.isStateSaved -> {
                childFragmentManager.popBackStackImmediate()
                return true
            }
        }
        return false
    }

    /**
     * Back maps to isEnabled and up maps to isChecked, matching the overrides above.
     */
    object BackNavigationAction : (ToggleState) -> Boolean {
        override fun invoke(toggleState: ToggleState): Boolean = toggleState.isEnabled
    }

    object UpNavigationAction : (ToggleState) -> Boolean {
        override fun invoke(toggleState: ToggleState): Boolean = toggleState.isChecked
    }
}
