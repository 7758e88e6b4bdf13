package app.bloom;

import app.ats.helper.SyncFiltersStatusCoroutine;
import app.ats.helper.SyncStatusContinuation;
import app.collections.EmptyList;
import app.collections.ListUtils;
import app.coroutines.base.ContinuationBase;
import app.logging2.LoggingKt;
import app.logging2.UtilsKt;
import app.runtime.Unit;
import app.storage.Database;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.compose.material.e;

import bloomfilter.BloomFilterDownloader;
import bloomfilter.BloomFilterRepository;

import com.android.billingclient.api.m0;
import com.google.android.gms.internal.ads.bq0;
import com.selmemex.ats.model.BloomFilterData;
import com.selmemex.ats.model.BloomFilterSyncStatus;
import com.selmemex.ats.model.DealIDStatus;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Serves one filter file copied from the app's assets instead of downloading it. Every status
 * method below depends only on whether that file exists in the download directory.
 */
public final class BloomFilterAssetSource extends BloomFilterRepository {

    public BloomFilterAssetSource(BloomFilterDownloader bloomFilterDownloader, Database database, m0 billingClient) {
        super(bloomFilterDownloader, database, billingClient);
    }

    @Override
    public Object getValidDealIds(ContinuationBase continuation) {
        // Returns one fixed id. The same "11111" string appears in the stored filter record below,
        // so change both together.
        return ListUtils.listOf(new String[]{"11111"});
    }

    @Override
    public Object getStoredBloomFilters(ContinuationBase continuation) {
        // This path must match the one in hasFilterFile and the file name copied in
        // syncBloomFilterRequest.
        File file = new File(e.b(new StringBuilder().append(this.downloader != null ? this.downloader.downloadDir : null), File.separator, "1000-hashed-binary.filter"));
        if (file.exists()) {
            return bq0.f(new BloomFilterData("11111", file.getPath(), "1000-hashed-binary.filter", "active",
                    new Integer(1), new Long(3726935034000L), "110cced9-926f-4368-b298-824d10bb6277",
                    new Integer(1000), new Long(780), new Long(1675712634000L), new Double(0.95), "ExampleVendor"));
        }
        // With no file yet, the result is an empty list, not null.
        return EmptyList.INSTANCE;
    }

    // Copies the bundled test filter from the assets into the download directory.
    @Override
    public Object syncBloomFilterRequest(SyncFiltersStatusCoroutine syncFiltersStatusCoroutine) {
        InputStream inputStream = null;
        try {
            try {
                // Without a billing client no asset is opened, and the stream stays null.
                AssetManager assets = this.billingClient != null ? ((Context) this.billingClient.a).getAssets() : null;
                inputStream = assets != null ? assets.open("1000-hashed-binary.filter") : null;
                File file = null;
                BloomFilterDownloader bloomFilterDownloader = this.downloader;
                if (bloomFilterDownloader != null) {
                    file = bloomFilterDownloader.downloadDir;
                }
                File file2 = new File(file, "1000-hashed-binary.filter");
                if (bloomFilterDownloader != null) {
                    File downloadDir = bloomFilterDownloader.downloadDir;
                    // mkdir creates only the last directory level, so the parent must already
                    // exist.
                    if (!downloadDir.exists()) {
                        downloadDir.mkdir();
                    }
                }
                UtilsKt.writeToFile(file2, inputStream);
            } catch (Exception e) {
                LoggingKt.logFine(this, "Error while reading file in test mode: " + e.getMessage());
            } finally {
                // An exception from close escapes the inner catch and is rethrown unchecked by the
                // outer block.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Object getSyncStatus(boolean z, SyncStatusContinuation continuation) {
        return hasFilterFile() ? BloomFilterSyncStatus.FULL : BloomFilterSyncStatus.PARTIAL;
    }

    @Override
    public Object getDealIdStatus(boolean z, ContinuationBase continuation) {
        return hasFilterFile() ? DealIDStatus.FULL : DealIDStatus.PARTIAL;
    }

    @Override
    public Object hasDealChanges(List list, ContinuationBase continuation) {
        return this.hasFilterFile() ? Boolean.FALSE : Boolean.TRUE;
    }

    public final boolean hasFilterFile() {
        File file = new File(e.b(new StringBuilder().append(this.downloader != null ? this.downloader.downloadDir : null), File.separator, "1000-hashed-binary.filter"));
        return file.exists();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
