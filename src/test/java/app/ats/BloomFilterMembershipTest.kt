package app.ats

import org.junit.Rule
import stubserver.StubServerRule
import android.app.DownloadManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ats.helper.ConfigFetcher
import app.overlay.AtsDataStore
import app.selmemex.network.ApiServiceFactory
import bloomfilter.BloomFilterDownloader
import bloomfilter.BloomFilterRepository
import bloomfilter.OnBloomFilterDownloadedJob
import com.android.billingclient.api.m0
import com.selmemex.ats.model.LRAtsConfiguration
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mk.BloomFilterStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.util.ReflectionHelpers

/**
 * The identity SDK's bloom filters: the active deals come from the server stand-in, the deal's filter file is
 * downloaded (the test plays the download manager), and the stored identifiers are tested against it: the
 * member is linked to the deal, the other identifier is not.
 */
@RunWith(RobolectricTestRunner::class)
class BloomFilterMembershipTest {
    @get:Rule val server = StubServerRule()

    @Test fun memberIsLinkedToDeal() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = LRAtsConfiguration("stub-config", apiKey = "key")
        val fetcher = ConfigFetcher(ApiServiceFactory("https://atsod.launch.selmemex.com/stub-config/"), m0(context), null)
        val dir = File(context.filesDir, "bloom_filters")
        val downloader = BloomFilterDownloader(fetcher, config,
            ApiServiceFactory("https://api-prod.launch.selmemex.com/bloom-filters-mobile/"),
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager, context.contentResolver, dir)
        val store = BloomFilterStore(AtsDataStore(context, true))
        val db = store.atsDatabase!!
        val sql = db.openHelper.writableDatabase
        val member = "d108b279434fe1d54ac0f1da633564604b26c2e0e221d108b0fbadb87aba02c0"
        sql.execSQL("INSERT INTO identifier (md5) VALUES (?)", arrayOf(member))
        sql.execSQL("INSERT INTO identifier (md5) VALUES (?)", arrayOf("0cc175b9c0f1b6a831c399e269772661"))
        val repository = BloomFilterRepository(downloader, store, m0(context))

        assertEquals(listOf("deal-1"), repository.getValidDealIds())
        val manager = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val sync = async(Dispatchers.IO) { repository.syncBloomFilters() }
        // The download manager's part: the enqueued filter download is pending, and its file lands later.
        while (manager.requestCount == 0) delay(10)
        val request = (0L..10L).firstNotNullOf { manager.getRequest(it) }
        shadowOf(request).status = DownloadManager.STATUS_PENDING
        sync.await()
        assertEquals(listOf("deal-1"), repository.getStoredDealIds())

        dir.mkdirs()
        val file = File(dir, "home-shoppers")
        file.writeBytes(URL(server.baseUrl + "bloom-filters-mobile/bloom-filter-binary/home-shoppers").readBytes())
        OnBloomFilterDownloadedJob(true, repository, "deal-1", file.path, store.atsStore!!.getIdentifiers()).execute()

        val memberId = db.c().getAll().first { it.md5 == member }.userId
        assertEquals(listOf(memberId to "deal-1"), db.d().getAll().map { it.userId to it.dealId })
        assertEquals(file.path, db.a().getByDealId("deal-1").filePath)
    }

    @Test fun removedDownloadEndsTheSyncAndDropsTheDeal() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = LRAtsConfiguration("stub-config", apiKey = "key")
        val fetcher = ConfigFetcher(ApiServiceFactory("https://atsod.launch.selmemex.com/stub-config/"), m0(context), null)
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloader = BloomFilterDownloader(fetcher, config,
            ApiServiceFactory("https://api-prod.launch.selmemex.com/bloom-filters-mobile/"),
            downloadManager, context.contentResolver, File(context.filesDir, "bloom_filters"))
        val store = BloomFilterStore(AtsDataStore(context, true))
        val repository = BloomFilterRepository(downloader, store, m0(context))
        assertEquals(listOf("deal-1"), repository.getValidDealIds())

        // Not a child of runBlocking: a poll that never ends must fail the test, not hang it.
        val sync = CoroutineScope(Dispatchers.IO).async { repository.syncBloomFilters() }
        // The download is removed from the download manager (as by the user) while it is polled.
        val manager = shadowOf(downloadManager)
        while (manager.requestCount == 0) delay(10)
        val id = (0L..10L).first { manager.getRequest(it) != null }
        val request = manager.getRequest(id)
        downloadManager.remove(id)
        try {
            withTimeout(10_000) { sync.await() }
        } finally {
            // A poll that never ends is stopped (its download put back as failed) for the class's other test.
            if (!sync.isCompleted) {
                ReflectionHelpers.getStaticField<MutableMap<Long, DownloadManager.Request>>(
                    ShadowDownloadManager::class.java, "requestMap")[id] = request
                shadowOf(request).status = DownloadManager.STATUS_FAILED
            }
        }
        // Reported as failed: the deal's row goes, so the next sync downloads it again.
        withTimeout(10_000) { while (repository.getStoredDealIds().isNotEmpty()) delay(10) }
    }
}
