package app.userprofile

import com.velvera.android.AppContainer
import com.velvera.android.component

/**
 * Lazily resolves the AppContainer component used to access shared services.
 */
class ComponentHolder {
    /**
     * Resolved on the first read of component.value, not when the holder is constructed.
     */
    val component = lazy { AppContainer.get().component }
}
