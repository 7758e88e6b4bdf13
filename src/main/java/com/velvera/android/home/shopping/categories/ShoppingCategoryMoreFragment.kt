/*
 * Shows the child categories of one shopping category path as a list, with a toolbar titled after
 * that category. The category id comes from the fragment arguments in onViewCreated. Each time
 * connectivity reports online, the view model is asked to load. Its shared state is collected
 * while the view is STARTED and drawn as loading, list or error. The enter transition is postponed
 * in onCreate and started by the first laid-out row, an empty list or an error. The view binding
 * exists only between onViewCreated and onDestroyView, and requireBinding throws outside that
 * window.
 */
package com.velvera.android.home.shopping.categories

import com.velvera.android.home.quizhub.AppContainerProvider
import android.content.res.Resources
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics2.CalrolinAppTracker
import app.analytics4.ContextPageInfo
import app.bundle.BundleProperty
import app.connectivity.ConnectivityLiveData
import events.EventRelay
import logging.Logger2
import dalsarex.BackPressCallbackHandler
import dalsarex.CategoryClickListener
import dalsarex.PublishCategoryNavigationAction
import app.payloads.ClickEvent
import app.player.ErrorSnackbar
import app.ui3.setDebouncedClickListener
import app.viewbinding.ToolbarListBinding
import com.bumptech.glide.Glide
import com.velvera.android.R
import com.velvera.android.detail.common.view.BuzzFeedErrorView
import com.velvera.android.home.Shopping
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.commonutils.isNightMode
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import network.NoConnectivityException
import shopping.ShoppingCategory
import java.net.UnknownHostException

class ShoppingCategoryMoreFragment : Fragment(R.layout.fragment_shopping_category_more) {

    val viewModel: ShoppingCategoryMoreViewModel by viewModels(factoryProducer = AppContainerProvider)

    /**
     * Set in onViewCreated and cleared in onDestroyView so that no view is kept after the view is
     * destroyed; read it through requireBinding.
     */
    private var binding: ToolbarListBinding? = null

    /**
     * onResume publishes page-context ClickEvents on this relay; eventRelay wraps it and is bound
     * to this fragment in onCreate.
     */
    val events = EventRelay<Any>()

    private val eventRelay = CalrolinAppTracker(events)

    /**
     * Stays null until onViewCreated finds an id argument, so onResume and the state collector may
     * both see null.
     */
    var category: Shopping.Category.CategoryPath? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventRelay.bind(this, null)
        // The enter transition stays postponed until the list lays out at least one row (see
        // onLayoutCompleted below), or until an error or an empty list is shown.
        postponeEnterTransition()
        val inflater = TransitionInflater.from(requireContext())
        enterTransition = inflater.inflateTransition(R.transition.slide_left)
        exitTransition = inflater.inflateTransition(R.transition.slide_right)
    }

    private var snackbar: Snackbar? = null

    override fun onDestroyView() {
        snackbar?.dismiss()
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Example: the path "women/shoes/more-deals" gives the segments [women, shoes], so
        // contextPage is "shoes"; if no segments survive, the raw path is used, and a null
        // category interpolates as "null".
        val categoryPath = getCategoryPathSegments(category)
        val contextPage = if (categoryPath.isEmpty()) category?.path else categoryPath.last()

        val contextualInfo = "category:$contextPage"
        val contextType = ContextPageType.list
        // The URL keeps the full unfiltered path, "more" segments included.
        val contextPageUrl = "/lists/shopping/${viewModel.dataSource()}/categories/${category?.path}"

        val clickEvent = ClickEvent().apply {
            add(ContextPageInfo(contextualInfo, contextType, contextPageUrl))
        }
        events.publish(clickEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The app bar is only checked for presence; it is not kept in the binding.
        ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appbar)
            ?: throw missingViewException(view, R.id.appbar)
        val errorView = ViewBindings.findChildViewById<BuzzFeedErrorView>(view, R.id.error_view)
            ?: throw missingViewException(view, R.id.error_view)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw missingViewException(view, R.id.recyclerView)
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: throw missingViewException(view, R.id.toolbar)

        // The layout root must be a ConstraintLayout, or this cast throws.
        binding = ToolbarListBinding(
            view as ConstraintLayout,
            errorView,
            recyclerView,
            toolbar
        )

        // requireArguments throws when the fragment has no arguments; a missing id leaves category
        // unchanged.
        CategoryArgs(requireArguments()).id?.let {
            category = Shopping.Category.CategoryPath(it)
        }

        val connectivityData = requireContext().let { ConnectivityLiveData(it) }
        // Observed with the view lifecycle, so every switch back to online triggers another load
        // until the view is destroyed.
        connectivityData.observe(viewLifecycleOwner) { isOnline ->
            if (isOnline) {
                viewModel.load()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view stops and restarted from scratch when it
            // starts again.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sharedState.collect { state ->
                    when (state) {
                        ShoppingCategoryMoreViewModel.LoadState.LoadingState -> {
                            snackbar?.dismiss()
                            requireBinding().errorView.hide()
                        }
                        is ShoppingCategoryMoreViewModel.LoadState.Success -> {
                            val items = state.categories
                            // An empty result is handled as an error with no exception, which
                            // gives the unknown-error snackbar with a retry action.
                            if (items.isEmpty()) {
                                Logger2.i("Cannot show categories list (categories are empty)")
                                showError()
                                return@collect
                            }

                            snackbar?.dismiss()
                            requireBinding().errorView.hide()

                            val pathSegments = getCategoryPathSegments(category)

                            // Gives the children of the category that the filtered path reaches,
                            // or an empty list if any segment is missing or ends on a leaf.
                            val subcategories = findCategoryChain(pathSegments, items)

                            // Filter out "more" categories from the display
                            var filteredSubcategories = subcategories.filter { !it.id.contains("more") }

                            // Looks up the last segment of the unfiltered path anywhere in the
                            // tree; when nothing matches, setupToolbar falls back to "All
                            // Categories".
                            val activeCategory = findCategoryById(category?.path?.split("/")?.last(), items)
                            setupToolbar(activeCategory?.name)

                            val pathSegments2 = getCategoryPathSegments(category)
                            val rv = requireBinding().recyclerView

                            val lm = object : LinearLayoutManager(requireContext()) {
                                override fun onLayoutCompleted(state: RecyclerView.State?) {
                                    super.onLayoutCompleted(state)
                                    // The first layout can run before any item exists, so the
                                    // transition waits for a pass that has rows.
                                    if (itemCount <= 0) return
                                    startPostponedEnterTransition()
                                }
                            }

                            rv.layoutManager = lm
                            // The segment count tells the adapter the list depth: 0 means top
                            // level, where icons are shown.
                            rv.adapter = CategoryNavAdapter(
                                filteredSubcategories,
                                pathSegments2.size,
                                onItemClick = PublishCategoryNavigationAction(this@ShoppingCategoryMoreFragment, rv, pathSegments2)
                            )
                            // With no items, onLayoutCompleted never passes its item check, so the
                            // transition has to be started here.
                            if (filteredSubcategories.isEmpty()) startPostponedEnterTransition()
                        }
                        is ShoppingCategoryMoreViewModel.LoadState.Error -> showError(state)
                    }
                }
            }
        }

        // Tied to the view lifecycle, so the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressed = BackPressCallbackHandler(this)
        )
    }

    /**
     * The id property is read and written under the bundle through delegation; the empty default
     * Bundle lets the same class build arguments.
     */
    class CategoryArgs(val bundle: Bundle = Bundle()) : BundleProperty(bundle) {
        var id: String? by bundle
    }

    /**
     * The host activity must be an AppCompatActivity, because this toolbar becomes its support
     * action bar.
     */
    private fun setupToolbar(title: String?) {
        val activity = this.activity as AppCompatActivity
        activity.setSupportActionBar(requireBinding().toolbar)
        activity.supportActionBar?.apply {
            setTitle((title ?: "All Categories"))
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)

            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Up navigation goes through the activity's back handling, which includes the callback
        // registered in onViewCreated.
        requireBinding().toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
    }

    /**
     * Called with no argument for an empty list and with the state for load failures; it also
     * starts the postponed transition so the screen can enter.
     */
    private fun showError(error: ShoppingCategoryMoreViewModel.LoadState.Error? = null) {
        setupToolbar(null)
        requireBinding().errorView.visibility = View.VISIBLE
        startPostponedEnterTransition()

        val throwable = error?.exception

        // Missing-host and no-connectivity failures get the no-connection message; every other
        // failure, and a null error, gets the retry snackbar.
        snackbar = if (throwable is UnknownHostException || throwable is NoConnectivityException) {
            ErrorSnackbar.showErrorSnackbar(
                view = requireBinding().errorView,
                errorMessage = com.velvera.android.detail.page.R.string.error_snackbar_no_connection,
                actionLabel = com.velvera.android.detail.page.R.string.error_snackbar_settings,
                actionListener = {
                }
            ).apply { show() }
        } else {
            // The retry action reloads through the view model, which sends the state back through
            // the collector. Keeping the snackbar lets the next loading or success state, or
            // onDestroyView, dismiss it.
            ErrorSnackbar.showErrorSnackbar(
                view = requireBinding().errorView,
                errorMessage = com.velvera.android.detail.page.R.string.error_snackbar_unknown_error,
                actionLabel = com.velvera.android.detail.page.R.string.error_snackbar_try_again,
                actionListener = {
                    this.viewModel.load()
                }
            ).apply { show() }
        }
    }

    private fun requireBinding(): ToolbarListBinding {
        return binding
            ?: throw IllegalArgumentException("$tag is only available after OnCreateView and before OnDestroyView")
    }

    /**
     * displayMode is the depth of the current path; each row's click is handled by
     * CategoryClickListener with this adapter, the item and the holder.
     */
    internal class CategoryNavAdapter(
        private val items: List<ShoppingCategory>,
        private val displayMode: Int,
        val onItemClick : PublishCategoryNavigationAction
    ) : RecyclerView.Adapter<CategoryNavAdapter.CategoryNavViewHolder>() {

        /**
         * The holder keeps no view references, so child views are looked up again on each bind.
         */
        internal class CategoryNavViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CategoryNavViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.category_nav_item_list, parent,
                    false
                )
            return CategoryNavViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: CategoryNavViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.apply {
                val carrot = ViewBindings.findChildViewById<ImageView>(this, R.id.carrot)
                    ?: throw missingViewException(this, R.id.carrot)
                // The divider is only checked for presence and is never changed here.
                ViewBindings.findChildViewById<ImageView>(this, R.id.divider)
                    ?: throw missingViewException(this, R.id.divider)
                val icon = ViewBindings.findChildViewById<ImageView>(this, R.id.icon)
                    ?: throw missingViewException(this, R.id.icon)
                val name = ViewBindings.findChildViewById<TextView>(this, R.id.name)
                    ?: throw missingViewException(this, R.id.name)
                val container = this as ConstraintLayout
                name.text = item.name

                // Icons are loaded only at top level. The dark or light variant follows the
                // system-wide Resources configuration, not the activity's own resources.
                if (displayMode == 0) {
                    val image = item.images
                    val configuration = Resources.getSystem().configuration
                    Glide.with(holder.itemView.context)
                        .load(if (configuration.isNightMode) image.iconDark else image.iconLight)
                        .into(icon)
                    icon.visibility = View.VISIBLE
                }

                // The arrow shows only for items that have children of their own.
                if (item.categories.isEmpty()) {
                    carrot.visibility = View.GONE
                } else {
                    carrot.visibility = View.VISIBLE
                }
                // Debounced, so rapid repeated taps on one row are collapsed.
                container.setDebouncedClickListener(CategoryClickListener(this@CategoryNavAdapter, item, holder))
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}

/**
 * Checks the whole current level first, then searches each child subtree in order. A match deep in
 * an earlier subtree therefore beats a shallower match in a later one.
 */
private fun findCategoryById(id: String?, categories: List<ShoppingCategory>): ShoppingCategory? =
    categories.firstOrNull { it.id == id }
        ?: categories.firstNotNullOfOrNull { findCategoryById(id, it.categories) }

// Walks down the category tree along the path segments and returns the children of the last matched category.
fun findCategoryChain(path: List<String>, categories: List<ShoppingCategory>): List<ShoppingCategory> {
    // An empty path returns the top-level list unchanged.
    var currentList = categories
    var remaining = path

    while (remaining.isNotEmpty()) {
        val targetId = remaining.first()
        val found = currentList.firstOrNull { it.id == targetId }

        // Example: for [women, shoes], women must have children and so must shoes; the result is
        // shoes' children. A leaf at any step gives an empty list, not that leaf's siblings.
        currentList = if (found != null && (found.categories.isNotEmpty())) {
            remaining = remaining.drop(1)
            found.categories
        } else {
            return emptyList()
        }
    }
    return currentList
}

/**
 * Drops every segment that contains "more" anywhere, so "moreover" goes as well. Example:
 * "women/more/shoes" becomes [women, shoes]; a null path gives an empty list.
 */
fun getCategoryPathSegments(path: Shopping.Category.CategoryPath?): ArrayList<String> =
    path?.path?.split("/")
        .orEmpty()
        .filter { !it.contains("more") }
        .let(::ArrayList)

/**
 * getResourceName throws its own exception if the id is not a known resource.
 */
private fun missingViewException(root: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
