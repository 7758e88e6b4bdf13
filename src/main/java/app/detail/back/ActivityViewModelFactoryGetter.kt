/*
 * Returns the activity's default ViewModel factory each time it is invoked, for places that expect
 * a factory-supplying function.
 */
package app.detail.back

import androidx.lifecycle.ViewModelProvider
import com.velvera.android.detail.common.DetailPageActivity

internal class ActivityViewModelFactoryGetter(private val activity: DetailPageActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
