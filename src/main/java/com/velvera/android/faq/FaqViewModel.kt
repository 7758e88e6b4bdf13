/*
 * Fetches the FAQ in a coroutine of the view model's scope, which ends when the view model is
 * cleared.
 */
package com.velvera.android.faq

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.faq.FAQModel
import data.faq.FaqRepository
import kotlinx.coroutines.launch
import logging.Logger2

/** Loads the FAQ for its screen from [FaqRepository]. */
class FaqViewModel(private val faqRepository: FaqRepository) : ViewModel() {
    val faq = MutableLiveData<FAQModel>()
    val error = MutableLiveData<Boolean>(false)

    fun loadFaq() {
        viewModelScope.launch {
            try {
                faq.value = faqRepository.fetchFAQ()
                error.value = false
            } catch (e: Exception) {
                Logger2.error(e, "Unable to load the FAQ")
                error.value = true
            }
        }
    }
}
