/*
 * Supplies the view model factory held by the app-wide container singleton.
 */
package com.velvera.android.home.quizhub

import androidx.lifecycle.ViewModelProvider
import com.velvera.android.AppContainer

object AppContainerProvider : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return AppContainer.getInstance().viewModelFactory
    }
}
