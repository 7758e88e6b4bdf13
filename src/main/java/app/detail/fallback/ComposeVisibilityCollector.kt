package app.detail.fallback

import android.view.View
import com.velvera.android.detail.fallback.FallbackDetailFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hides the compose view and disposes its composition when true is emitted
 */
internal class ComposeVisibilityCollector(private val fragment: FallbackDetailFragment) : FlowCollector<Boolean> {
    private var visible: Boolean = false
    override suspend fun emit(value: Boolean) {
        visible = value
        // Only true acts. False is stored but never shows the view again, so hiding is one-way.
        if (visible) {
            with(fragment.composeView) {
                visibility = View.GONE
                disposeComposition()
            }
        }
    }
}
