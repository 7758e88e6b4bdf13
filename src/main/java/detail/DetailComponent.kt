package detail

import androidx.lifecycle.ViewModelProvider

/** What the detail screens take from the module by its component name: their view models' factory and the analytics client. */
class DetailComponent(private val dependencies: BuzzFeedDetailModule.Dependencies) {
    val calrolinV3Client get() = dependencies.calrolinV3Client

    /** The detail screens' own view models take no arguments. */
    fun viewModelFactory(): ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
}
