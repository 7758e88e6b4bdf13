/*
 * Each invocation returns the current hasInitialized value from AppContainer.
 */
package app.providers

import com.velvera.android.AppContainer

object SessionLookup : () -> Any? {
    override fun invoke(): Any? {
        return AppContainer.getInstance().hasInitialized
    }
}
