/*
 * Each test gets its own stub server through a Rule. await turns the helper's callback-style calls
 * into a blocking result. It records whichever callback fires, waits with settle until one has,
 * and rethrows failures so the test fails with them. Three votes are posted one by one, then the
 * tally is fetched and mapped with PollResultItemMapper.
 */
package com.velvera.toolkit.networking.helpers

import stubserver.settle
import org.junit.Rule
import stubserver.StubServerRule
import androidx.test.core.app.ApplicationProvider
import com.velvera.toolkit.networking.model.spicerack.MangoResponse
import com.velvera.toolkit.networking.model.spicerack.PollResultItem
import com.velvera.toolkit.networking.model.spicerack.PollResultItemMapper
import com.velvera.toolkit.util.retrofit.SafeRequestCallback
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Response

/** An inline poll's vote goes through the app's Mango client to the server stand-in, and the tally comes back as counts. */
@RunWith(RobolectricTestRunner::class)
class MangoServiceHelperTest {
    @get:Rule val server = StubServerRule()

    private fun <T> await(start: (SafeRequestCallback<T>) -> Unit): Response<T> {
        // Holds either a Response or a Throwable, so one variable serves all three callbacks.
        var result: Any? = null
        start(object : SafeRequestCallback<T>() {
            override fun onSafeResponse(call: Call<T>, response: Response<T>) { result = response }
            // A non-success HTTP response becomes an AssertionError carrying the status code,
            // which is rethrown below.
            override fun onNetworkError(call: Call<T>, response: Response<T>) { result = AssertionError("HTTP ${response.code()}") }
            override fun onFailure(call: Call<T>, t: Throwable) { result = t }
        })
        settle(10_000) { result != null }
        (result as? Throwable)?.let { throw it }
        // Reached only when result is not a Throwable, so the cast covers the success case.
        @Suppress("UNCHECKED_CAST") return result as Response<T>
    }

    @Test fun votesAreCountedAndTallied() {
        val helper = MangoServiceHelper(ApplicationProvider.getApplicationContext<android.content.Context>())
        // Votes for results 2, 0 and 2 give counts of 2 at index 2, 1 at index 0 and 0 at index 1.
        for (answer in listOf(2, 0, 2)) {
            val params = MangoServiceHelper.QueryParamsBuilder().pollId("poll-7").resultId(answer.toString()).build()
            await<ResponseBody> { helper.postPollResults(params, it) }
        }
        val tally: PollResultItem = PollResultItemMapper(await<MangoResponse> { helper.getPollResults("poll-7", it) }.body()!!).parse()
        assertEquals(3, tally.totalVoteCount.toInt())
        assertEquals(2f, tally.getResultForIndex(2))
        assertEquals(0f, tally.getResultForIndex(1))
        // One vote of three at index 0 is 33.33 percent, compared within 0.01.
        assertEquals(100f / 3, tally.getResultPercentageForIndex(0), 0.01f)
    }
}
