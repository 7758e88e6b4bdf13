/*
 * Sums this app's received and sent bytes from the buckets that i_2.b returns for the uid and
 * oemTime. It divides each direction by 1048576 with truncation and returns -1 on any exception.
 */
package app.providers

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.pm.PackageManager
import logging.Logger2

class MemoryUsageQuery(private val context: Context, private val oemTime: Long) {
    fun query(): Long {
        val networkStatsManager =
            context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager

        // A failed package lookup makes the query use uid 0.
        val uid = try {
            context.packageManager.getPackageUid(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }

        return try {
            val buckets = androidx.webkit.internal.i_2.b(
                networkStatsManager,
                oemTime,
                uid
            )

            val bucket = NetworkStats.Bucket()
            var receivedBytes = 0L
            var transmittedBytes = 0L

            // Each bucket's rx and tx bytes are added to Long totals, and the one Bucket object is
            // refilled by every getNextBucket call.
            do {
                buckets.getNextBucket(bucket)
                receivedBytes += bucket.rxBytes
                transmittedBytes += bucket.txBytes
            } while (buckets.hasNextBucket())
            buckets.close()

            // For 3,000,000 received and 500,000 sent bytes, the result is 2 + 0 = 2.
            val totalMb = receivedBytes / 1048576 + transmittedBytes / 1048576
            Logger2.log("Total mb consumed: $totalMb, network type: 0 in DEFAULT state.")
            totalMb
        } catch (e: java.lang.Exception) {
            Logger2.log("Exception when querying network details")
            -1L
        }
    }
}
