/*
 * Action that opens the system settings screen from the host fragment.
 */
package dalsarex

import android.content.Intent
import android.provider.Settings

class OpenSettingsAction(
    val fragment: com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedFragment
) : () -> Unit {
    override operator fun invoke() {
        fragment.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}
