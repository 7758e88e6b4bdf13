/*
 * Fetches the FAQ from the network API and turns the response into an FAQModel, keeping only the
 * entries that have both a title and info.
 */
package data.faq

import api.FaqApi
import app.http.HttpException
import app.network.call.await
import app.network3.BuzzFeedDataModule
import logging.Logger2

class FaqRepository {

    /**
     * Construction throws IllegalStateException if the data module has not been initialized, so
     * this repository must be created after that setup.
     */
    private val faqService: FaqApi = (BuzzFeedDataModule.instance
        ?: throw IllegalStateException("BuzzFeedDataModule must be initialized by calling BuzzFeedDataModule.initialize"))
        .clients.galleryApi

    private val faqParser = FaqParser()

    suspend fun fetchFAQ(): FAQModel {
        val response = faqService.getFaq().await()
        // Any unsuccessful status, like a missing body below, surfaces as HttpException.
        if (!response.isSuccessful) {
            throw HttpException(response, "Response body was null")
        }
        val faqResponse = response.body() ?: throw HttpException(response, "Response body was null")
        val faqList = ArrayList<FAQModel.FAQ>()
        // A response without a faq list throws NullPointerException here and fails the whole
        // fetch, whereas a single bad item is only skipped.
        for (item in faqResponse.faq!!) {
            // Items missing a title or info are logged and skipped
            try {
                // An entry with a null title or info throws NullPointerException at !!, which the
                // catch turns into a skip.
                faqList.add(FAQModel.FAQ(item.title!!, item.info!!))
            } catch (e: Exception) {
                Logger2.shared.logError(e)
            }
        }
        return FAQModel(faqList)
    }
}
