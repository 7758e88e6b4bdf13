package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/** Makes the view models of one class: the class it makes, and a new instance of it. */
interface ViewModelFactory<T : ViewModel> {
    fun getViewModelClass(): Class<out T>

    fun createViewModel(modelClass: Class<out ViewModel>, extras: CreationExtras?): T
}
