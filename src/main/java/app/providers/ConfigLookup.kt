/*
 * Returns AppContainer's hasInitialized value each time it is invoked.
 */
package app.providers

import com.velvera.android.AppContainer

object ConfigLookup : () -> Any? {
    override fun invoke(): Any? {
        return AppContainer.getInstance().hasInitialized
    }
}
