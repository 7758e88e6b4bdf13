/*
 * Hosts one shopping collection. onViewCreated binds the header views, collects the view model's
 * collection state while the view is STARTED, and asks the view model to load the collection named
 * in the fragment arguments. Each state goes to FeedStateCollector, which switches between the
 * shimmer, the error view with a snackbar, and the loaded content. On success it titles and styles
 * the toolbar, loads the header and sponsor images, and launches the inner shopping feed once
 * resumed. While search is open the toolbar uses sponsorColors, and the success style comes back
 * when search is dismissed.
 */
package com.velvera.android.home.shopping.collections

import com.velvera.android.home.quizhub.AppContainerProvider
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.velvera.android.R
import com.velvera.android.detail.common.view.BuzzFeedErrorView
import com.velvera.android.home.feed.FeedShimmerLoadingView
import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedViewModel.CollectionState
import com.velvera.commonutils.anchorTag
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import app.providers.DefaultViewModelFactory
import app.bundle.BundleProperty
import app.connectivity.ConnectivityLiveData
import app.player.ErrorSnackbar
import events.EventRelay
import app.shopping.feed.LaunchShoppingFeedAction
import app.shopping.feed.ShoppingLayoutChangeListener
import images.loadImage
import app.ui.links.UrlClickMovementMethod
import app.image.ImageReadyListener
import navigation.FragmentUrlHandler
import network.NoConnectivityException
import search.ToolbarSearchController
import app.theme.PaletteColors
import app.theme.ToolbarStyle
import app.theme.ToolbarUtil
import app.analytics2.CalrolinExtraTracker
import ui.MainThreadRunner.postToMainThread
import app.viewbinding.AppBarHeaderBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.net.UnknownHostException

class ShoppingCollectionHostFeedFragment : Fragment(R.layout.fragment_shopping_collection_feed_host) {

    /**
     * Read lazily from feedArguments, which is a lateinit set in onViewCreated, so touching this
     * before the first view is created throws an uninitialized-property exception.
     */
    private val collectionId by lazy { this.feedArguments.collectionId }
    /**
     * pageId is a Lazy object rather than a delegated property, so callers read pageId.value; with
     * a collectionId of "summer" that value is "collection:summer".
     */
    val pageId = lazy { "collection:$collectionId" }
    /**
     * This relay is separate from the view model's stateFlow; the fragment's own code reads and
     * collects only the view model's flow.
     */
    val stateFlow = EventRelay<Any>()
    private val stateCollector = CalrolinExtraTracker(stateFlow)
    private val viewModel: ShoppingCollectionHostFeedViewModel by viewModels(factoryProducer = AppContainerProvider)
    /**
     * Rebuilt from requireArguments on every onViewCreated, so each new view reads the same
     * argument bundle again.
     */
    private lateinit var feedArguments: FeedArguments
    /**
     * Non-null only from its assignment in onViewCreated until onDestroyView clears it; the
     * binding getter throws outside that window.
     */
    private var _binding: AppBarHeaderBinding? = null
    /**
     * The most recent error snackbar; every new state dismisses it before anything replaces it, so
     * at most one is tracked.
     */
    private var snackbar: Snackbar? = null

    val binding: AppBarHeaderBinding
        get() = requireNotNull(_binding) {
            "$tag is only available after OnCreateView and before OnDestroyView"
        }

    /**
     * Controller for the current options menu, replaced each time the menu is rebuilt.
     */
    private var searchMenu: ToolbarSearchController? = null

    /**
     * Lazy because requireContext needs an attached fragment. The nav background with the primary
     * and secondary text colours styles the toolbar whenever search is open, with or without a
     * sponsor.
     */
    private val sponsorColors by lazy {
        ToolbarStyle.Toolbar2(
            PaletteColors(
                ContextCompat.getColor(requireContext(), R.color.color_background_nav),
                ContextCompat.getColor(requireContext(), R.color.color_text_primary),
                ContextCompat.getColor(requireContext(), R.color.color_text_secondary)
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound in onCreate, so it follows the fragment's lifecycle rather than the view's.
        stateCollector.bind(this, null)
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_menu, menu)
        // A rebuilt menu replaces the last menu's controller, which stops observing this fragment
        // and closes its suggestions cursor.
        searchMenu?.let { lifecycle.removeObserver(it); it.onDestroy(this) }
        // The new controller observes the fragment lifecycle and reports search show and dismiss
        // to SearchMenuListener, which restyles the toolbar.
        searchMenu = ToolbarSearchController(
            requireActivity(),
            binding.toolbar,
            menu,
            null
        ).also {
            lifecycle.addObserver(it)
            it.applyQueryHint(getString(R.string.search_hint_shopping))
            it.listener = SearchMenuListener()
        }
    }

    /**
     * The status bar goes back to the default null style and the snackbar is dismissed while the
     * binding is still set. Only then is the binding cleared, before super.
     */
    override fun onDestroyView() {
        ToolbarUtil.applyStatusBarStyle(this, null)
        snackbar?.dismiss()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before load at the end of this method and before anything reads collectionId.
        feedArguments = FeedArguments(requireArguments())

        // Bind the layout's views; a missing one fails with its resource name
        var missingId = R.id.appbar
        // Each lookup sets missingId first, so a failed lookup leaves its own ID there for the
        // exception message. For example, a layout without R.id.image fails naming that resource.
        // Disclaimer and presented_by are only checked for presence and are not passed to the
        // binding.
        _binding = run bind@{
            val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, missingId) ?: return@bind null
            missingId = R.id.disclaimer
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.errorView
            val errorView = ViewBindings.findChildViewById<BuzzFeedErrorView>(view, missingId) ?: return@bind null
            missingId = R.id.fragmentContainerView
            val fragmentContainerView =
                ViewBindings.findChildViewById<FragmentContainerView>(view, missingId) ?: return@bind null
            missingId = R.id.image
            val image = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = R.id.presented_by
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.shimmerView
            val shimmerView =
                ViewBindings.findChildViewById<FeedShimmerLoadingView>(view, missingId) ?: return@bind null
            missingId = R.id.sponsor_group
            val sponsorGroup = ViewBindings.findChildViewById<Group>(view, missingId) ?: return@bind null
            missingId = R.id.sponsor_image
            val sponsorImage = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind null
            missingId = R.id.sponsor_name
            val sponsorName = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind null
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, missingId) ?: return@bind null
            // The root view is cast to CoordinatorLayout, so the layout's root must be one, or a
            // ClassCastException follows.
            AppBarHeaderBinding(
                view as CoordinatorLayout,
                appBar,
                errorView,
                fragmentContainerView,
                image,
                shimmerView,
                sponsorGroup,
                sponsorImage,
                sponsorName,
                toolbar
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))

        // Only a connection error (UnknownHostException or NoConnectivityException) reloads on
        // reconnect. Any other error waits for the snackbar action. The state read here is the view
        // model's, because the with receiver is closer than the fragment's own stateFlow.
        ConnectivityLiveData(requireContext()).observe(viewLifecycleOwner, Observer { isConnected ->
            if (isConnected) {
                with(viewModel) {
                    // The let also runs on null. When the state is not an ErrorState, it is null,
                    // both checks are false, and nothing reloads.
                    val isHostUnknownException =
                        (stateFlow.value as? CollectionState.ErrorState)?.exception
                            .let { it is UnknownHostException || it is NoConnectivityException }

                    if (isHostUnknownException) {
                        feedArguments?.let { load(it) }
                    }
                }
            }
        })

        // Collect state changes while the view is started
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection at STOPPED and starts again at STARTED, each
            // time with a new FeedStateCollector.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect(FeedStateCollector(this@ShoppingCollectionHostFeedFragment))
            }
        }
        // Called on every onViewCreated, including when the view is recreated from the back stack.
        viewModel.load(feedArguments)

        // Setup the toolbar
        (activity as AppCompatActivity).apply {
            // The binding's toolbar becomes the activity's support action bar, with the title and
            // the up arrow shown and no custom view.
            setSupportActionBar(binding.toolbar)
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(true)
                setDisplayShowCustomEnabled(false)
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * A null style, as the error path passes, skips toolbar styling and the expand. The
     * back-navigation listener and app bar visibility are still set. A non-null style styles the
     * toolbar and status bar, then expands the app bar.
     */
    fun updateSponsor(style: ToolbarStyle.Toolbar2?) {
        binding.apply {
            val hasColors = style != null
            if (style != null) {
                ToolbarUtil.styleToolbar(this@ShoppingCollectionHostFeedFragment, style, toolbar, searchMenu)
                ToolbarUtil.applyStatusBarStyle(this@ShoppingCollectionHostFeedFragment, style)
            }
            toolbar.setNavigationOnClickListener {
                // Going through the dispatcher lets any registered back callbacks run before the
                // default back handling.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            appBar.visibility = View.VISIBLE

            // Expand the app bar after the content is set, posted to the main thread
            if (hasColors) {
                postToMainThread(this@ShoppingCollectionHostFeedFragment) {
                    binding.appBar.setExpanded(true, true)
                }
            }
        }
    }

    /**
     * Holds a reference to the fragment; a new instance is made each time collection restarts.
     */
    private class FeedStateCollector(
        private val fragment: ShoppingCollectionHostFeedFragment
    ) : FlowCollector<CollectionState> {
        override suspend fun emit(value: CollectionState) {
            when (value) {
                CollectionState.LoadingState -> fragment.binding.shimmerLoading.apply {
                    // The placeholder is inflated only into an empty container, so repeated
                    // loading states do not stack copies.
                    if (shimmerContainer.childCount == 0) {
                        val placeholder = fragment.layoutInflater
                            .inflate(R.layout.fragment_shopping_feed_host_placeholder, shimmerContainer, false)
                        shimmerContainer.addView(placeholder)
                    }
                    fragment.binding.errorView.hide()
                    fragment.snackbar?.dismiss()
                    show()
                }
                is CollectionState.ErrorState -> {
                    fragment.binding.shimmerLoading.hide()
                    // An error clears the title, and updateSponsor(null) leaves the toolbar
                    // unstyled.
                    ToolbarUtil.setActionBarTitle(fragment, null)
                    fragment.updateSponsor(null)

                    val exception = value.exception
                    fragment.binding.errorView.visibility = View.VISIBLE
                    fragment.snackbar?.dismiss()
                    // Connection failures offer a settings action; any other exception offers a
                    // retry that calls load again with the same feedArguments.
                    fragment.snackbar = when (exception) {
                        is UnknownHostException, is NoConnectivityException -> ErrorSnackbar.showErrorSnackbar(
                            fragment.binding.errorView,
                            com.velvera.android.detail.page.R.string.error_snackbar_no_connection,
                            com.velvera.android.detail.page.R.string.error_snackbar_settings
                        ) {
                            // open network settings
                            fragment.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                        }
                        else -> ErrorSnackbar.showErrorSnackbar(
                            fragment.binding.errorView,
                            com.velvera.android.detail.page.R.string.error_snackbar_unknown_error,
                            com.velvera.android.detail.page.R.string.error_snackbar_try_again
                        ) {
                            // try again
                            fragment.viewModel.load(fragment.feedArguments)
                        }
                    }.also { snackbar -> snackbar.show() }
                }
                is CollectionState.SuccessState -> {
                    fragment.binding.errorView.hide()
                    fragment.snackbar?.dismiss()
                    fragment.binding.shimmerLoading.hide()
                    val data = value.collection
                    fragment.view?.apply {
                        // If the view is laid out with no layout pending, the title and style are
                        // applied now. Otherwise ShoppingLayoutChangeListener receives the data
                        // and state to apply once layout finishes.
                        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                            ToolbarUtil.setActionBarTitle(fragment, data.name)
                            fragment.updateSponsor(value.style)
                        } else {
                            // Update the content once the layout pass has completed
                            addOnLayoutChangeListener(ShoppingLayoutChangeListener(fragment, data, value))
                        }
                    }

                    // Setup sponsor branding
                    fragment.run {
                        val request = Glide.with(requireContext()).load(data.image)
                        // ImageReadyListener hands this callback to Glide as the header image
                        // request's listener.
                        val callback = CollapseHostAppBarAction(this)
                        request.listener(ImageReadyListener(callback))
                        request.into(binding.firstImage)

                        val sponsorImage = data.sponsorImage
                        val sponsorName = data.sponsorName
                        // Both values must be present. A sponsor name with a null image hides the
                        // group and skips the link text below.
                        binding.group.isVisible = sponsorImage != null && sponsorName != null

                        if (binding.group.isVisible) {
                            loadImage(
                                imageView = binding.secondImage,
                                imageUrl = sponsorImage
                            )
                            // sponsorName is non-null here because the group is only visible when
                            // it is. anchorTag pairs it with sponsorUrl, and the result is parsed
                            // as HTML.
                            val sponsorHtml = sponsorName
                                ?.anchorTag(data.sponsorUrl)

                            val viewBinding = fragment.binding
                            // Link taps in the sponsor text are routed through FragmentUrlHandler
                            // for this fragment.
                            val movementMethod = UrlClickMovementMethod(FragmentUrlHandler(this))
                            val textView = viewBinding.titleText
                            textView.movementMethod = movementMethod
                            textView.text = Html.fromHtml(sponsorHtml, Html.FROM_HTML_MODE_LEGACY)
                        }
                    }

                    // The launch suspends until the fragment is RESUMED, so the inner feed is not
                    // started while the fragment is only started or paused.
                    fragment.lifecycleScope.launchWhenResumed { LaunchShoppingFeedAction(fragment, data).launchFeed() }
                }
            }
        }
    }

    private inner class SearchMenuListener : ToolbarSearchController.SearchVisibilityListener {
        /**
         * Search always forces sponsorColors and the default status bar; it passes no controller
         * to styleToolbar.
         */
        override fun onShow() {
            ToolbarUtil.styleToolbar(this@ShoppingCollectionHostFeedFragment, sponsorColors, binding.toolbar, null)
            ToolbarUtil.applyStatusBarStyle(this@ShoppingCollectionHostFeedFragment, null)
        }

        override fun onDismiss() {
            // The style is restored only from a success state; after a loading or error state the
            // toolbar keeps the search styling. The success style itself may be null.
            if (viewModel.stateFlow.value is CollectionState.SuccessState) {
                val style = (viewModel.stateFlow.value as? CollectionState.SuccessState)?.style
                ToolbarUtil.styleToolbar(
                    this@ShoppingCollectionHostFeedFragment,
                    style,
                    binding.toolbar,
                    searchMenu
                )
                ToolbarUtil.applyStatusBarStyle(this@ShoppingCollectionHostFeedFragment, style)
            }
        }
    }

    /**
     * Wraps the argument bundle so collectionId is read from and written to it. The default empty
     * Bundle lets callers build fresh arguments.
     */
    class FeedArguments(val bundle: Bundle = Bundle()) : BundleProperty(bundle) {
        var collectionId: String by bundle
    }
}
