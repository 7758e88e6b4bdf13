/*
 * Sums this app's mobile traffic from time 0 up to oemTime and returns the total, or -1 if the
 * query fails.
 */
package app.providers

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import logging.Logger2

class MemoryUsageLegacyQuery(private val context: Context, private val oemTime: Long) {
    fun query(): Long {
        val networkStatsManager = context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager

        // If the package uid cannot be found, uid 0 is queried instead.
        val uid = try {
            context.packageManager.getPackageUid(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }

        return try {
            val buckets = networkStatsManager.queryDetailsForUid(
                ConnectivityManager.TYPE_MOBILE,
                null,
                0,
                oemTime,
                uid
            )

            val bucket = NetworkStats.Bucket()
            var receivedBytes = 0L
            var transmittedBytes = 0L

            // The first bucket is read before hasNextBucket is checked, so a result with a single
            // bucket is still counted.
            do {
                buckets.getNextBucket(bucket)
                receivedBytes += bucket.rxBytes
                transmittedBytes += bucket.txBytes
            } while (buckets.hasNextBucket())
            buckets.close()

            // Each direction is divided on its own and truncated, so 1,500,000 received and
            // 1,500,000 sent bytes give 1 + 1 = 2.
            val totalMb = receivedBytes / 1048576 + transmittedBytes / 1048576
            Logger2.log("Total mb consumed: $totalMb, network type: 0 in ALL states.")
            totalMb
        } catch (e: java.lang.Exception) {
            Logger2.log("Exception when querying network details")
            -1L
        }
    }
}
