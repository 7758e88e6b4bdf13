/*
 * Runs a cleanup of expired rows in the database's "cache" data on a background thread, through a
 * process-wide singleton. getInstance creates the single instance with double-checked locking on
 * the volatile field. run starts a new CacheCleanerTask only when no earlier thread is alive and
 * CACHE_CLEANER_INTERVAL has passed since the last finished run.
 */
package com.velvera.android.database;

import android.content.Context;

import com.velvera.android.data.AppData;

public class BFDatabaseCacheCleaner {
    private static final String TAG = BFDatabaseCacheCleaner.class.getSimpleName();
    private static final int CACHE_CLEANER_INTERVAL = AppData.CACHE_CLEANER_INTERVAL;

    private static volatile BFDatabaseCacheCleaner instance;
    private static final Object syncObject = new Object();
    private Context context;
    private Thread cacheCleanerThread;
    /**
     * Finish time of the last cleanup; the starting 0 lets the first call to run start one.
     */
    private long lastRun = 0;

    private BFDatabaseCacheCleaner(Context context) {
        this.context = context;
    }

    public static BFDatabaseCacheCleaner getInstance(Context context) {
        // Keeps the application context so the singleton holds no Activity; only the context from
        // the first call is stored.
        context = context.getApplicationContext();
        String TAG = BFDatabaseCacheCleaner.TAG + ".getInstance";
        if (instance == null) {
            synchronized (syncObject) {
                if (instance == null) {
                    AppData.logInfo(TAG, "Creating CacheCleanerTask singleton...");
                    instance = new BFDatabaseCacheCleaner(context);
                }
            }
        }
        return instance;
    }

    public void run() {
        String TAG = BFDatabaseCacheCleaner.TAG + ".run";
        if (cacheCleanerThread == null || !cacheCleanerThread.isAlive()) {
            synchronized (syncObject) {
                // Rechecked under the lock so two callers that both passed the outer check cannot
                // both start a thread.
                if ((cacheCleanerThread == null || !cacheCleanerThread.isAlive()) &&
                    System.currentTimeMillis() - CACHE_CLEANER_INTERVAL > lastRun) {
                    AppData.logDebug(TAG, "Creating cacheCleanerThread...");
                    cacheCleanerThread = new Thread(new CacheCleanerTask());
                    cacheCleanerThread.start();
                }
            }
        }
    }

    //--------------------------------------------------------------------------
    //  CacheCleanerTask
    //--------------------------------------------------------------------------
    private class CacheCleanerTask implements Runnable {
        @Override
        public void run() {
            String TAG = BFDatabaseCacheCleaner.TAG + ".CacheCleanerTask.run";
            AppData.logDebug(TAG, "Started background CacheCleanerTask");
            long start = System.currentTimeMillis();
            BFDatabaseManager dbm = BFDatabaseManager.getInstance(context);
            // The same interval serves both as the age limit passed here and as the throttle in
            // run.
            dbm.bfCacheData.deleteExpired("cache", CACHE_CLEANER_INTERVAL);
            dbm.close();
            // Set at the end, so the interval counts from when the cleanup finished; the log
            // divides to whole seconds, e.g. 2500 ms shows as 2.
            lastRun = System.currentTimeMillis();
            AppData.logDebug(TAG, "Finished background CacheCleanerTask (in " + ((lastRun - start)/1000) + " secs)");
        }
    }
}
