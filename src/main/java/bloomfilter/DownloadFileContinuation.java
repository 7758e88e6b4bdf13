/*
 * Saves the state of a BloomFilterDownloader file download between suspensions, including the URL,
 * target path, callback, byte total, retry count and a database Cursor with index and count
 * values, and resumes through downloadBloomFilter.
 */
package bloomfilter;

import android.database.Cursor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selmemex.ats.bloomfilters.BloomFilterNetworkProvider", f = "BloomFilterNetworkProvider.kt", l = {92, 100}, m = "downloadFile")
public final class DownloadFileContinuation extends ContinuationImpl {
    public DealCallback callback;
    public long totalBytes;
    public String url;
    public String filePath;
    public BloomFilterDownloader provider;
    public int retries;
    public Cursor cursor;
    public int index;
    public int count;
    public int label;

    public Object result;

    public final BloomFilterDownloader downloader;

    public DownloadFileContinuation(BloomFilterDownloader bloomFilterNetworkProvider, ContinuationImpl cont) {
        super(cont);
        downloader = bloomFilterNetworkProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resume; the state number stays in the low bits of label.
        this.label |= Integer.MIN_VALUE;
        return this.downloader.downloadBloomFilter(null, null, this);
    }
}
