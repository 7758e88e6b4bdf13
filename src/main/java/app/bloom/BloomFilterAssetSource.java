/*
 * Stands in for the bloom filter repository by serving one fixed filter file from the app's assets
 * instead of downloaded filters. syncBloomFilters copies the bundled asset into the downloader's
 * directory. getStoredBloomFilters, hasFilterFile and the three status methods all check for that
 * same file name in that directory, so their answers depend only on whether a sync has managed to
 * copy it. Deal ids come from a fixed one-entry list.
 */
package app.bloom;

import app.logging2.LoggingKt;
import app.logging2.UtilsKt;

import android.content.Context;
import android.content.res.AssetManager;

import bloomfilter.BloomFilterDownloader;
import bloomfilter.BloomFilterRepository;

import com.android.billingclient.api.m0;
import com.selmemex.ats.model.BloomFilterData;
import com.selmemex.ats.model.BloomFilterSyncStatus;
import com.selmemex.ats.model.DealIDStatus;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import mk.BloomFilterStore;

public final class BloomFilterAssetSource extends BloomFilterRepository {

    public BloomFilterAssetSource(BloomFilterDownloader bloomFilterDownloader, BloomFilterStore database, m0 billingClient) {
        super(bloomFilterDownloader, database, billingClient);
    }

    @Override
    public Object getValidDealIds(Continuation continuation) {
        // This id equals the first argument of the BloomFilterData built in getStoredBloomFilters,
        // so the one valid deal id matches the one stored filter.
        return Collections.singletonList("11111");
    }

    @Override
    public Object getStoredBloomFilters(Continuation continuation) {
        // When getApi() is null, string concatenation turns the null into the text "null", so the
        // path becomes "null" plus the separator and file name, resolved relative to the working
        // directory.
        File file = new File((getApi() != null ? getApi().getDownloadDir() : null) + File.separator + "1000-hashed-binary.filter");
        if (file.exists()) {
            return Collections.singletonList(new BloomFilterData("11111", file.getPath(), "1000-hashed-binary.filter", "active",
                    new Integer(1), new Long(3726935034000L), "110cced9-926f-4368-b298-824d10bb6277",
                    new Integer(1000), new Long(780), new Long(1675712634000L), new Double(0.95), "ExampleVendor"));
        }
        // An empty list is returned whenever the copied file is absent at the computed path.
        return Collections.emptyList();
    }

    // Copies the bundled test filter from the assets into the download directory.
    @Override
    public Object syncBloomFilters(Continuation continuation) {
        InputStream inputStream = null;
        try {
            try {
                // If getBillingClient() or its assets are null, inputStream stays null and that
                // null is what copyToFile receives.
                AssetManager assets = getBillingClient() != null ? ((Context) getBillingClient().a).getAssets() : null;
                inputStream = assets != null ? assets.open("1000-hashed-binary.filter") : null;
                File file = null;
                BloomFilterDownloader bloomFilterDownloader = getApi();
                if (bloomFilterDownloader != null) {
                    file = bloomFilterDownloader.getDownloadDir();
                }
                // With a null directory, File(null, name) behaves like new File(name), giving a
                // bare relative file name.
                File targetFile = new File(file, "1000-hashed-binary.filter");
                if (bloomFilterDownloader != null) {
                    File downloadDir = bloomFilterDownloader.getDownloadDir();
                    // The directory is created before the copy so the target file can be written
                    // into it.
                    if (!downloadDir.exists()) {
                        downloadDir.mkdir();
                    }
                }
                UtilsKt.copyToFile(targetFile, inputStream);
            } catch (Exception e) {
                LoggingKt.logFine(this, "Error while reading file in test mode: " + e.getMessage());
            } finally {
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
    public Object getSyncStatus(boolean hasError, Continuation continuation) {
        // hasError is ignored; FULL only when the copied file exists, else PARTIAL.
        return hasFilterFile() ? BloomFilterSyncStatus.FULL : BloomFilterSyncStatus.PARTIAL;
    }

    @Override
    public Object getDealIdStatus(boolean isOffline, Continuation continuation) {
        // isOffline is ignored; the answer follows file existence exactly as in getSyncStatus.
        return hasFilterFile() ? DealIDStatus.FULL : DealIDStatus.PARTIAL;
    }

    @Override
    public Object hasDealChanges(List list, Continuation continuation) {
        // The list is not read; changes are reported exactly while the filter file is missing.
        return this.hasFilterFile() ? Boolean.FALSE : Boolean.TRUE;
    }

    public final boolean hasFilterFile() {
        // Builds the same path as getStoredBloomFilters, so both agree on whether the file exists.
        File file = new File((getApi() != null ? getApi().getDownloadDir() : null) + File.separator + "1000-hashed-binary.filter");
        return file.exists();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is and the
        // compiler asks for no throws clause.
        throw (T) thrown;
    }
}
