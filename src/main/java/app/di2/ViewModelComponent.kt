/*
 * Holds the app container and an application module whose inner factory builds view models.
 * VideoViewModel is the one class it knows, built from the module's application. Any other
 * requested class throws IllegalArgumentException. The shared instance sits in a nullable static
 * field.
 */
package app.di2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import app.video.VideoViewModel

/**
 * Specific fan-out object that provides ViewModel construction
 */
class ViewModelComponent constructor(val appComponent: AppContainer,
                                     val applicationModule: ApplicationModule) {

    class ApplicationModule(val application: BuzzFeedApplication) {

        inner class ApplicationViewModelFactory: ViewModelProvider.NewInstanceFactory() {
            override fun <T: ViewModel> create(modelClass: Class<T>): T {
                return when {
                    // Any class that VideoViewModel is assignable to gets a VideoViewModel, which
                    // is then cast unchecked to T.
                    modelClass.isAssignableFrom(VideoViewModel::class.java) -> VideoViewModel(application)
                    else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
                } as T
            }
        }

    }

    companion object {
        @JvmField
        var instance: ViewModelComponent? = null

    }
}
