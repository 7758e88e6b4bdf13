package app.concurrency

import androidx.lifecycle.MutableLiveData

/**
 * The launcher's loading flag under its minified name: [f] marks the load done (posts true, so it
 * may be called from any thread, e.g. the experiments' validation callback).
 */
object z2_2 {
    @JvmStatic
    fun f(state: MutableLiveData<Boolean>) = state.postValue(true)
}
