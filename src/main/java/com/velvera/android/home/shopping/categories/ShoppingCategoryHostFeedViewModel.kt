/*
 * Drives the shopping category host screen through one state flow. load checks its arguments and
 * fetches the categories. It then confirms that the requested id is among them and that its header
 * drawable resolves, and emits LoadingState followed by SuccessState or ErrorState. resolveTheme,
 * which is called from onCategorySelected, picks a predefined or Palette-derived Theme and adjusts
 * it for contrast. Load states and ThemingState share mutableState, so uiState shows whichever was
 * set last.
 */
package com.velvera.android.home.shopping.categories

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.palette.graphics.Palette
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedFragment.FeedArguments
import com.velvera.commonutils.isNotNullOrBlank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import shopping.ShoppingCategory
import shopping.ShoppingCategoryRepository

class ShoppingCategoryHostFeedViewModel(
    application: BuzzFeedApplication,
    val categoryRepository: ShoppingCategoryRepository
) : AndroidViewModel(application) {

    /**
     * Every value uiState can carry; ThemingState travels in the same flow as the load states.
     */
    sealed class ViewState {
        object LoadingState : ViewState()
        data class SuccessState(val categories: List<ShoppingCategory>) : ViewState()
        data class ErrorState(val exception: Throwable) : ViewState()
        data class ThemingState(val styles: List<ComponentStyle>) : ViewState()

        data class Theme(
                @ColorInt val background: Int,
                @ColorInt val textColorPrimary: Int,
                @ColorInt val textColorSecondary: Int
        )

        /**
         * The defaults color all toolbar and tab text and icons with textColorSecondary over the
         * theme background. textColorPrimary is not used by any default.
         */
        sealed class ComponentStyle {
            data class ToolbarStyle(
                    val theme: Theme,
                    val backgroundColor: Int = theme.background,
                    val upButtonIconColor: Int = theme.textColorSecondary,
                    val searchButtonIconColor: Int = theme.textColorSecondary,
                    val titleTextColor: Int = theme.textColorSecondary,
            ) : ComponentStyle()

            data class TabsStyle(
                    val theme: Theme,
                    val backgroundColor: Int = theme.background,
                    val textStateSelectedColor: Int = theme.textColorSecondary,
                    val textStateUnselectedColor: Int = theme.textColorSecondary,
                    val selectedTabIndicatorColor: Int = theme.textColorSecondary,
            ) : ComponentStyle()
        }
    }

    /**
     * Kept so that load can tell whether an earlier load is still running.
     */
    private var loadJob: Job? = null
    /**
     * Set only after both argument checks pass, so it never holds arguments that failed
     * validation.
     */
    var currentArguments: FeedArguments? = null

    /**
     * Internal so that the onCategorySelected extension can emit into the same flow.
     */
    internal val mutableState = MutableStateFlow<ViewState>(INITIAL_STATE)
    /**
     * WhileSubscribed(5_000) keeps sharing for five seconds after the last collector leaves, so a
     * short gap such as a configuration change does not restart the upstream.
     */
    val uiState: StateFlow<ViewState> = mutableState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), INITIAL_STATE)

    fun load(arguments: FeedArguments) {
        val currentJob = loadJob
        // A load that is still running makes any further call a no-op. A finished or cancelled job
        // lets a reload go ahead.
        if (currentJob != null && currentJob.isActive) {
            Logger2.i("Cannot load category host content (loading already in progress)")
            return
        }

        // Both checks throw IllegalArgumentException before any state or job changes.
        require(arguments.categoryId.isNotNullOrBlank()) { "Failed operation `load` (`categoryId` is null or blank or empty)!" }
        requireNotNull(arguments.isSubcategory) { "Failed operation `load` (`isSubcategory` is null)!" }

        currentArguments = arguments
        val categoryId = requireNotNull(arguments.categoryId)

        loadJob = viewModelScope.launch {
            mutableState.emit(ViewState.LoadingState)

            val categoriesResult = categoryRepository.fetchCategories()
            val categories = categoriesResult.getOrNull()

            if (categories == null) {
                categoriesResult.emitFailure()
                return@launch
            }

            val categoryRequest = categories.find { it.id == categoryId }
            if (categoryRequest == null) {
                categoriesResult.emitFailure()
                return@launch
            }
            // The result only decides success or failure; it is not stored. Because
            // categoriesResult succeeded at this point, the emitFailure below falls back to
            // UnknownError.
            val categoryResult = withContext(Dispatchers.IO) { dalsarex.getDrawable(this@ShoppingCategoryHostFeedViewModel, categoryRequest.images.header ?: "") }

            if (categoryResult != null) {
                mutableState.emit(ViewState.SuccessState(categories))
            } else {
                categoriesResult.emitFailure()
            }
        }
    }

    /**
     * For a successful Result, exceptionOrNull is null, so ErrorState carries the UnknownError
     * instead.
     */
    private fun Result<*>.emitFailure() {
        val ex: Throwable = this.exceptionOrNull()
            ?: UnknownError("Failed result but exception is null?")

        mutableState.value = ViewState.ErrorState(ex)
    }

    /**
     * Uses the predefined theme of a known category or derives one from the drawable, then raises the alpha
     * of text colors that fall short of the WCAG AA contrast ratio against the background, where possible.
     */
    internal suspend fun resolveTheme(categoryId: String, drawable: Drawable): ViewState.Theme? {
        // A predefined entry always wins over the Palette. If no dominant swatch exists,
        // resolveTheme returns null and the caller emits nothing.
        val theme = if (themesByCategory.containsKey(categoryId)) {
            themesByCategory[categoryId]
        } else {
            withContext(Dispatchers.IO) {
                // Palette generation runs on the IO dispatcher to keep bitmap work off the main
                // thread.
                Palette.from(drawable.toBitmap()).generate().dominantSwatch?.let {
                    ViewState.Theme(it.rgb, it.titleTextColor, it.bodyTextColor)
                }
            }
        } ?: return null

        // Minimum contrast ratios (primary text, secondary text) per WCAG level
        val contrastLevels = mapOf(
                "AA" to (3.0f to 4.5f),
                "AAA" to (4.5f to 7.0f),
        )
        // With AA, primary text must reach 3.0 and secondary text 4.5 against the background.
        val thresholds = contrastLevels.getValue("AA")

        val adjustedColors = listOf(
                theme.textColorPrimary to thresholds.first,
                theme.textColorSecondary to thresholds.second,
        ).map { (color, minContrast) ->
            if (ColorUtils.calculateContrast(color, theme.background) < minContrast) {
                // Example: a secondary color at contrast 3.2 is below 4.5, so it gets the smallest
                // alpha that reaches 4.5. If no alpha reaches it, calculateMinimumAlpha returns -1
                // and the color is kept as is.
                val minAlpha = ColorUtils.calculateMinimumAlpha(color, theme.background, minContrast)
                if (minAlpha >= 0) ColorUtils.setAlphaComponent(color, minAlpha) else color
            } else {
                color
            }
        }

        // The background is never changed. Index 0 is primary and index 1 is secondary, matching
        // the list order above.
        return ViewState.Theme(theme.background, adjustedColors[0], adjustedColors[1])
    }

    /**
     * Keys are matched against the categoryId passed to resolveTheme.
     */
    private val themesByCategory = mapOf(
            "target" to ViewState.Theme(Color.parseColor("#CC4D2A"), Color.parseColor("#FFDFD7"), Color.parseColor("#FFF5F2"), ),
            "face" to ViewState.Theme(Color.parseColor("#FFE3D4"), Color.parseColor("#806058"), Color.parseColor("#664E46")),
            "decor" to ViewState.Theme(Color.parseColor("#FFE3D4"), Color.parseColor("#806058"), Color.parseColor("#664E46")),
            "wayfair" to ViewState.Theme(Color.parseColor("#F7C597"), Color.parseColor("#7B4925"), Color.parseColor("#57311C")),
            "sex-toys" to ViewState.Theme(Color.parseColor("#f5bd93"), Color.parseColor("#01000000"), Color.parseColor("#01000000")),
            "stores" to ViewState.Theme(Color.parseColor("#e5481c"), Color.parseColor("#01000000"), Color.parseColor("#01000000")),
            "underwear" to ViewState.Theme(Color.parseColor("#f6bd92"), Color.parseColor("#01000000"), Color.parseColor("#01000000")),
            "bedding-mattress" to ViewState.Theme(Color.parseColor("#fedbcf"), Color.parseColor("#01000000"), Color.parseColor("#01000000")),
            "garden" to ViewState.Theme(Color.parseColor("#f5c181"), Color.parseColor("#01000000"), Color.parseColor("#01000000")),
            "kids" to ViewState.Theme(Color.parseColor("#fcbbbc"), Color.parseColor("#01000000"), Color.parseColor("#01000000")),
            "home" to ViewState.Theme(Color.parseColor("#fcdccf"), Color.parseColor("#01000000"), Color.parseColor("#01000000")),
            "jeans" to ViewState.Theme(Color.parseColor("#ffbcc2"), Color.parseColor("#01000000"), Color.parseColor("#01000000")),
            "shop-small" to ViewState.Theme(Color.parseColor("#f7c094"), Color.parseColor("#01000000"), Color.parseColor("#01000000")),
    )

    companion object {
        val INITIAL_STATE: ViewState
            get() {
                // A getter that always returns the LoadingState object, so both flows start out
                // loading.
                return ViewState.LoadingState
            }
    }
}
