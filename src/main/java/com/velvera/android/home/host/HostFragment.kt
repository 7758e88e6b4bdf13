package com.velvera.android.home.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.velvera.android.R
import com.velvera.common.ui.navigation.NavigationHostFragment
import com.google.android.material.appbar.AppBarLayout
import app.bellatro.BellaTro
import events.EventRelay
import app.analytics2.CalrolinEventTracker
import search.ToolbarSearchController
import subscriptions.SubscriptionHolder
import timespent.TimeSpentHost

/**
 * Base class for host fragments.
 *
 * This provides helpers for setting up the appbar, toolbar, search menu and view binding.
 */
abstract class HostFragment<T : ViewBinding>(
    @LayoutRes val layoutRes: Int
) : NavigationHostFragment(), TimeSpentHost {

    /**
     * Called from onViewCreated once the toolbar and appbar have been found.
     */
    abstract fun setupToolbar(toolbar: Toolbar)

    /**
     * Callback invoked when the menu is setup and initialized.
     */
    open fun onMenuReady(menu: ToolbarSearchController) = Unit

    lateinit var toolbar: Toolbar
    lateinit var appbar: AppBarLayout

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
        analyticsTracker.bind(this, null)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.main_menu, menu)

        // A rebuilt menu replaces the last menu's controller: it stops observing this fragment and
        // its suggestions cursor is closed.
        lastSearch?.let { lifecycle.removeObserver(it); it.onDestroy(this) }
        // Relies on toolbar having been assigned in onViewCreated before the menu is created.
        val search = ToolbarSearchController(requireActivity(), toolbar, menu, contextData).also {
            it.listener = menuCallback.value
        }
        // Each search event is sent paired with this fragment's context data; with none, nothing
        // is forwarded. Kept under the menu's id, the events of the last menu's controller stop.
        contextData?.let { data ->
            dataSubject.listen(R.id.menu_search, search.events.map { event -> event to data })
        }
        lifecycle.addObserver(search)
        lastSearch = search

        onMenuReady(search)
    }

    /** The controller of the menu built last. */
    private var lastSearch: ToolbarSearchController? = null

    // Publish events to the nested subscription.
    private val dataSubject = SubscriptionHolder<Any>()
    private val observable: EventRelay<Any> = dataSubject.relay
    /** The relay the analytics tracker reads: the main screen publishes a tab's nav impression here. */
    val impressionTracker: EventRelay<Any> get() = observable
    /**
     * Built at construction, so creating any host fragment throws if BellaTro has not been
     * initialized.
     */
    val analyticsTracker = CalrolinEventTracker(
        observable,
        (BellaTro.instance
            ?: error("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize"))
            .host.calrolinV3Client
    )

    /**
     * Set only between onCreateView and onDestroyView; binding throws outside that window.
     */
    private var _binding: T? = null
    /** Parsed binding for the host view. */
    val binding: T
        get() = requireNotNull(_binding) { "$tag is only available after OnCreateView and before OnDestroyView" }

    /** Provider for the view binding. May be overridden by subclasses. */
    open val bindingFactory: ((View) -> T)? get() = null

    /**
     * Final so subclasses vary only layoutRes and bindingFactory. A null factory leaves binding
     * unusable.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val result = inflater.inflate(layoutRes, container, /* attachToRoot */ false)
        _binding = bindingFactory?.invoke(result)
        return result
    }

    override fun onDestroyView() {
        // Cleared so the destroyed view hierarchy is not retained through the binding.
        _binding = null
        super.onDestroyView()
    }

    class OptionsMenuCallback(val activity: FragmentActivity?) : ToolbarSearchController.SearchVisibilityListener {
        override fun onShow() = Unit

        override fun onDismiss() {
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Lazy so activity is read when the menu is first built, after attachment, rather than at
     * construction when it is null.
     */
    private val menuCallback = lazy { OptionsMenuCallback(activity) }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout must contain both R.id.toolbar and R.id.appbar; either missing fails view
        // creation.
        toolbar = view.findViewById(R.id.toolbar) ?: throw IllegalArgumentException("Missing required Toolbar in host fragment")
        appbar = view.findViewById(R.id.appbar) ?: throw IllegalArgumentException("Missing required AppBarLayout in host fragment")
        setupToolbar(toolbar)
    }

    override fun isSelected(): Boolean {
        return super.isSelected().also {
            // Re-expands a collapsed app bar whenever selection was handled.
            if (it) appbar.setExpanded(true)
        }
    }
}
