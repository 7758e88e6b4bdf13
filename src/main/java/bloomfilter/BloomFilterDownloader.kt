/*
 * Downloads bloom filter files through the Android DownloadManager and fetches the active deals
 * from an API service. downloadBloomFilter queues a hidden download that carries the SDK key
 * headers. It then polls that download's status row until it reaches a final state. On success it
 * calls saveDownloadedFile to copy the content into downloadDir, then reports that path to the
 * callback. fetchActiveDeals returns a successful result and also keeps it in activeBloomFilters.
 * The network and idle rules for the download come from the sync configuration in sdkState.
 */
package bloomfilter

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import app.ats.helper.AtsManagerHelper
import app.ats.helper.ConfigFetcher
import app.selmemex.network.ApiServiceFactory
import app.logging2.copyToFile
import app.logging2.logFine
import app.logging2.logWarning
import com.selmemex.ats.model.BloomFilterResponse
import com.selmemex.ats.model.LRAtsConfiguration
import kotlinx.coroutines.delay
import java.io.File

class BloomFilterDownloader(
    private val sdkState: ConfigFetcher?,
    private val configuration: LRAtsConfiguration?,
    private val dealApi: ApiServiceFactory,
    private val downloadManager: DownloadManager?,
    private val contentResolver: ContentResolver?,
    val downloadDir: File
) {
    /**
     * Holds the last successful active-deals result. A failed fetch leaves the earlier value in
     * place.
     */
    var activeBloomFilters: List<BloomFilterResponse>? = null

    /**
     * Acts only when the cursor's first row reports success. An empty cursor or any other status
     * does nothing. The Range lint is suppressed because getColumnIndex can return -1.
     */
    @SuppressLint("Range")
    fun saveDownloadedFile(cursor: Cursor, fileName: String) {
        if (cursor.moveToFirst()) {
            if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            ) {
                val uriString =
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))

                // Parse the string into a Uri object
                val fileUri = Uri.parse(uriString)
                // mkdir creates only the last level, so the parent of downloadDir must already
                // exist.
                if (!downloadDir.exists()) downloadDir.mkdir()

                val downloadFile = File(downloadDir, fileName)
                copyToFile(downloadFile, contentResolver?.openInputStream(fileUri))

                // After the copy, the DownloadManager entry is deleted through the content
                // resolver. A delete failure is only logged, so the copied file and the success
                // report stay.
                try {
                    val rowsDeleted = contentResolver?.delete(fileUri, null, null)
                    logFine("Rows deleted: $rowsDeleted, $fileUri")
                } catch (e: Exception) {
                    logWarning("BF file delete failed. ${e.message}")
                }
            }
        }
    }

    @SuppressLint("Range")
    suspend fun downloadBloomFilter(url: String, callback: DealCallback) {
        logFine("Download started for: $url")
        val syncControlConfig = sdkState?.configuration?.syncConfiguration
        // Takes the text after the last '/'; with no '/', lastIndexOf gives -1 and the whole string
        // is kept.
        val fileName = url.substring(url.lastIndexOf('/') + 1)
        logFine("App in foreground: ${AtsManagerHelper.initialized}")

        // Metered networks are allowed only when useMobileNetwork is exactly true. A null sync
        // configuration counts as false.
        val downloadRequest = DownloadManager.Request(Uri.parse(url))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setTitle(fileName)
            .setDescription("Downloading")
            .setAllowedOverMetered(syncControlConfig?.useMobileNetwork == true)
            .setAllowedOverRoaming(true)
        downloadRequest.addRequestHeader("sdk-access-key", configuration?.apiKey)
            .addRequestHeader("sdkConfigId", configuration?.configID)

        // Device idle is required only when isBackgroundSyncEnabled is exactly true. Charging is
        // never required.
        downloadRequest.setRequiresDeviceIdle(syncControlConfig?.isBackgroundSyncEnabled == true)
            .setRequiresCharging(false)
        // If there is no DownloadManager, the id is -1 and the query cursor is null, so the first
        // pass reports the download as not found.
        val downloadId = downloadManager?.enqueue(downloadRequest) ?: -1L

        var downloadFinished = false
        // Set after the first paused or pending wait; a second wait ends polling.
        var waitedBefore = false
        // Holds the last whole percentage seen, so that progress is logged only when it rises.
        var lastProgress = 0
        // Polls the download status each pass until failure, success, a missing row, an exception
        // or a second paused or pending state.
        while (!downloadFinished) {
            val cursor =
                downloadManager?.query(DownloadManager.Query().setFilterById(downloadId))
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val status = cursor.getInt(statusIndex)

                    when (status) {
                        DownloadManager.STATUS_FAILED -> {
                            logFine("Download failed.")
                            callback.onComplete(null, false)
                            downloadFinished = true
                        }
                        DownloadManager.STATUS_PAUSED -> {
                            logFine("Download paused")
                            // One paused or pending reading waits half a second and then polls
                            // again. Both states share the flag, so a pause followed by a pending
                            // state also ends polling.
                            delay(500)
                            if (waitedBefore) downloadFinished = true
                            waitedBefore = true
                        }
                        DownloadManager.STATUS_PENDING -> {
                            logFine("Download pending")
                            delay(500)
                            if (waitedBefore) downloadFinished = true
                            waitedBefore = true
                        }
                        DownloadManager.STATUS_RUNNING -> {
                            // Get the total size of the file
                            val totalBytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                            val totalBytes = cursor.getLong(totalBytesIndex)

                            // Skips unknown (-1) or zero total sizes, which would otherwise lead
                            // to a division by zero.
                            if (totalBytes > 0) {
                                val bytesReadIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                                val bytesRead = cursor.getLong(bytesReadIndex)
                                // Uses integer math. For example, 512 of 2048 bytes gives 51200 /
                                // 2048 = 25. A later reading that is still 25 logs nothing.
                                val percentageDownloaded = (bytesRead * 100 / totalBytes).toInt()
                                val progressed = lastProgress < percentageDownloaded
                                lastProgress = percentageDownloaded
                                if (progressed) {
                                    logFine("Downloaded: $lastProgress%")
                                    logFine("File size: $totalBytes B")
                                }
                            }
                        }
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            logFine("Download finished for: $url")
                            // saveDownloadedFile repeats moveToFirst and the status check on this
                            // same cursor. The reported path is downloadDir joined with fileName,
                            // the name taken from the URL.
                            saveDownloadedFile(cursor, fileName)
                            callback.onComplete(File(downloadDir, fileName).path, true)
                            downloadFinished = true
                        }
                    }
                } else {
                    logWarning("Bloom filter download not found.")
                    callback.onComplete(null, false)
                    downloadFinished = true
                }
            } catch (e: Exception) {
                logWarning("Bloom filter download failed. ${e.message}")
                callback.onComplete(null, false)
                downloadFinished = true
            } finally {
                // Each pass opens a new query cursor, and it is closed here on every exit, the
                // exception path included.
                cursor?.close()
            }
        }
    }

    /**
     * Returns the body only for a successful response. An HTTP error, an exception or a null
     * bloomFilterService each gives null. A missing apiKey or configID is sent as an empty string.
     */
    suspend fun fetchActiveDeals(): List<BloomFilterResponse>? {
        logFine("Active deals fetching started...")
        try {
            val response = dealApi.bloomFilterService?.getActiveDeals(configuration?.apiKey ?: "", configuration?.configID ?: "")
            if (response?.isSuccessful == true) {
                activeBloomFilters = response.body()
                logFine("Active deals fetched: $activeBloomFilters")
                return activeBloomFilters
            } else {
                logWarning("Error while fetching active bloom filters. ${response?.message()}")
            }
        } catch (e: Exception) {
            logWarning("Error while fetching active bloom filters. ${e.message}")
        }
        return null
    }
}
