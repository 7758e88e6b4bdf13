package com.velvera.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvera.android.data.AppData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BFPageData {

    private static final String TAG = BFPageData.class.getSimpleName();

    private static final String TABLE_CREATE =
            "CREATE TABLE " + BFPage.TABLE_NAME + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    BFPage.KEY + " TEXT NOT NULL UNIQUE, " +
                    BFPage.PAGE_URL + " TEXT NOT NULL, " +
                    BFPage.PAGE_HTML + " BLOB, " +
                    BFPage.TIMESTAMP + " INTEGER NOT NULL); " +
                    "CREATE UNIQUE INDEX IF NOT EXISTS " + BFPage.INDEX_KEY + " ON " + BFPage.TABLE_NAME + " (" + BFPage.KEY + "); " +
                    "CREATE INDEX IF NOT EXISTS " + BFPage.INDEX_PAGE_URL + " ON " + BFPage.TABLE_NAME + " (" + BFPage.PAGE_URL + "); " +
                    "CREATE INDEX IF NOT EXISTS " + BFPage.INDEX_TIMESTAMP + " ON " + BFPage.TABLE_NAME + " (" + BFPage.TIMESTAMP + ");";


    private static final String TABLE_DROP = "DROP TABLE IF EXISTS " + BFPage.TABLE_NAME;
    private static final Object syncObject = new Object();

    /**
     * Each instance of BFPageData refers to a unique database, identified by the database name
     * used to create that database. Instances of BFPageData are 1) static instances can be
     * obtained only by using the getInstance() method which is also
     * static, and 2) multiple instances can be obtained for different databases. These instances
     * are stored in the following map.
     */
    private static ConcurrentHashMap<String, BFPageData> bfPageDataMap = new ConcurrentHashMap<String, BFPageData>();
    private ConcurrentHashMap<String, String> pageKeyMap = null;

    private volatile boolean stopped = false;
    private final AtomicInteger putPagesInProgress = new AtomicInteger(0);

    // Returns the instance of this database class corresponding to the given name.
    // If it is the first time requesting a given database name, an instance is created and returned.
    protected static BFPageData getInstance(String dbName, SQLiteOpenHelper sqliteOpenHelper, boolean forceDBChange) {
        BFPageData bfPageDataInstance = bfPageDataMap.get(dbName);

        // Check if instance exists before entering lock
        if (bfPageDataInstance == null) {

            // If we got here, then it is the first time for this database name. Create a new instance.
            synchronized (syncObject) {

                // Double check first
                bfPageDataInstance = bfPageDataMap.get(dbName);
                if (bfPageDataInstance == null) {
                    AppData.logDebug(TAG, "Creating BFPageData instance for " + dbName);

                    bfPageDataInstance = new BFPageData();

                    // Keep a reference to this instance's database
                    bfPageDataInstance.dbHelper = sqliteOpenHelper;

                    // Kick off worker threads for database write queue
                    bfPageDataInstance.putPageQueue = bfPageDataInstance.new PutPageQueue();
                    bfPageDataInstance.putPageThreads = new Thread[AppData.DATABASE_TABLE_WRITE_THREADS];
                    for (int ii = 0; ii < bfPageDataInstance.putPageThreads.length; ++ii) {
                        bfPageDataInstance.putPageThreads[ii] = new Thread(bfPageDataInstance.new PutPageQueueManager());
                        bfPageDataInstance.putPageThreads[ii].setPriority(Thread.NORM_PRIORITY - 1); // Lower than normal priority
                        bfPageDataInstance.putPageThreads[ii].start();
                    }

                    // Create a new cache of page keys existing in this instance's database
                    bfPageDataInstance.pageKeyMap = bfPageDataInstance.getAllPageKeys();

                    // Keep a reference to this instance
                    bfPageDataMap.put(dbName, bfPageDataInstance);
                }
            }
        } else if (forceDBChange) { // If we're forcing a different Database Opener to be passed in...

            synchronized (syncObject){
                bfPageDataInstance.dbHelper = sqliteOpenHelper;
            }
        }

        return bfPageDataInstance;
    }

    // Returns the instance of this database class corresponding to the given name.
    // If it is the first time requesting a given database name, an instance is created and returned.
    protected static BFPageData getInstance(String dbName, SQLiteOpenHelper sqliteOpenHelper) {
        return getInstance(dbName, sqliteOpenHelper, false);
    }

    protected static void tableCreate(SQLiteDatabase db) {
        for (String statement : TABLE_CREATE.split(";")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement);
            }
        }
    }

    protected static void tableDrop(SQLiteDatabase db) {
        db.execSQL(TABLE_DROP);
    }

    private BFPageData() {
        // Private constructor: Can be obtained only through getInstance()
    }

    private SQLiteOpenHelper dbHelper;
    private PutPageQueue putPageQueue;
    private Thread[] putPageThreads; // Threads servicing the page database queue
    private class PutPage {
        String key;
        String url;
        String page;
        public PutPage(String key, String url, String page) {
            this.key = key;
            this.url = url;
            this.page = page;
        }
    }

    private void queuePutPage(PutPage putPage) {
        String TAG = BFPageData.TAG + ".queuePutPage";
        AppData.logDebug(TAG, "Adding putPage to database queue: " + putPage.key);
        synchronized (putPageQueue.putPageStack) {
            putPageQueue.clean(putPage);
            putPageQueue.queue(putPage);
        }
    }

    private class PutPageQueue {
        // We push page write requests instead of queuing them so that the newest requests are processed first
        private Stack<PutPage> putPageStack = new Stack<PutPage>();

        public void queue(PutPage putPage) {
            synchronized (putPageStack) {
                // Do not allow duplicates in the stack
                for (PutPage aPutPageStack : putPageStack) {
                    if (aPutPageStack.key.equals(putPage.key)) {
                        return;
                    }
                }
                putPageStack.push(putPage);
                putPageStack.notifyAll(); // In case the stack threads are waiting
            }
        }

        public void clean(PutPage putPage) {
            synchronized (putPageStack) {
                int stackIndex = 0;
                while (stackIndex < putPageStack.size()) {
                    if (putPageStack.get(stackIndex).key.equals(putPage.key)) {
                        putPageStack.remove(stackIndex); // Don't keep duplicates
                    } else {
                        stackIndex++;
                    }
                }
            }
        }
    }

    // Processes the database queue. Extends Runnable so it can be added as a thread.
    private class PutPageQueueManager implements Runnable {
        @Override
        public void run() {
            String TAG = BFPageData.TAG + ".PutPageQueueManager.run";

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {
                while (true) {

                    // Wait for items to show up in the queue stack
                    synchronized (putPageQueue.putPageStack) {
                        while (putPageQueue.putPageStack.size() == 0 || stopped) {
                            putPageQueue.putPageStack.wait();
                        }
                    }

                    PutPage putPage = null;
                    synchronized (putPageQueue.putPageStack) {
                        if (putPageQueue.putPageStack.size() > 0) {
                            putPage = putPageQueue.putPageStack.pop();
                            putPagesInProgress.incrementAndGet();
                        }
                    }

                    if (putPage != null) {
                        long now = System.currentTimeMillis();

                        ContentValues cv = new ContentValues();
                        cv.put(BFPage.KEY, putPage.key);
                        cv.put(BFPage.PAGE_URL, putPage.url);
                        cv.put(BFPage.PAGE_HTML, putPage.page);
                        cv.put(BFPage.TIMESTAMP, now);

                        // Check if we already have this key:
                        boolean isKeyInDatabase = isKeyInDatabase(putPage.key);

                        try {
                            if (!isKeyInDatabase) {
                                AppData.logDebug(TAG, "Inserting page: " + putPage.key);
                                db.insertOrThrow(BFPage.TABLE_NAME, null, cv);
                            } else {
                                AppData.logDebug(TAG, "Updating page: " + putPage.url);
                                String[] args = {putPage.key};
                                db.update(BFPage.TABLE_NAME, cv, BFPage.KEY + " = ?", args);
                            }
                        } catch (SQLiteException exception) {
                            AppData.logError(TAG, "Error writing to the database", exception);
                        }
                        putPagesInProgress.decrementAndGet();
                    }

                    if (Thread.interrupted()) {
                        break;
                    }
                }
            } catch (InterruptedException exception) {
                // The thread is done
            }
        }
    }

    public void stopBackgroundTasks() {
        stopped = true;
    }

    public void startBackgroundTasks() {
        stopped = false;

        // Trigger write queue to continue processing
        synchronized (putPageQueue.putPageStack) {
            putPageQueue.putPageStack.notifyAll();
        }
    }

    public void waitForBackgroundTasksToFinish() {
        // Wait until the queue is empty and no write is in progress, or the background tasks have been stopped
        while ((putPageQueue.putPageStack.size() > 0 || putPagesInProgress.get() > 0) && !stopped) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public void putPage(String key, String url, String page) {
        String TAG = BFPageData.TAG + ".putPage";

        // Verify parameters
        if (key == null || url == null || page == null) {
            AppData.logWarn(TAG, "Invalid null parameter given: " +
                    "key=" + (key == null ? "null" : key) +
                    ", url=" + (url == null ? "null" : url) +
                    ", html=" + (page == null ? "null" : "valid"));

        } else {

            pageKeyMap.put(key, ""); // Add this page key to our cache

            PutPage putPage = new PutPage(key, url, page);
            queuePutPage(putPage); // Replaces any queued write for the same key
        }
    }

    public String getPage(String key) {
        String TAG = BFPageData.TAG + ".getPage";

        // Verify parameters
        String page = null;
        if (key != null) {
            page = getPageFromDatabase(key);
        } else {
            AppData.logWarn(TAG, "Invalid null parameter given: " +
                    "key=" + (key == null ? "null" : key));
        }
        return page;
    }

    private String getPageFromDatabase(String key) {
        String TAG = BFPageData.TAG + ".getPageFromDatabase";
        String page = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The key is unique within the table, so only the first row is read
        String query = "SELECT " + BFPage.PAGE_HTML +
                " FROM " + BFPage.TABLE_NAME +
                " WHERE " + BFPage.KEY + " = ?";
        AppData.logDebug(TAG, "Querying page: " + query + ", key=" + key);

        Cursor cursor = db.rawQuery(query, new String[]{key});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    page = cursor.getString(0);
                    if (page != null) {
                        AppData.logDebug(TAG, "Page found in database: key=" + key);
                    }
                }
            } finally {
                cursor.close(); // Make sure to close, otherwise database will not close, plus memory leak
            }
        }

        return page;
    }

    public boolean isPageCached(String key) {
        String TAG = BFPageData.TAG + ".cachePage";

        // Verify parameters
        boolean rv = false;
        if (key != null) {
            if (pageKeyMap.containsKey(key)) {
                rv = true;
            }
        } else {
            AppData.logWarn(TAG, "Invalid null parameter given: " +
                    "key=" + (key == null ? "null" : key));
        }

        return rv;
    }

    private boolean isKeyInDatabase(String key) {
        String TAG = BFPageData.TAG + ".isKeyInDatabase";

        // Check if we already have this key:
        boolean isKeyInDatabase = false;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The key is unique within the table, so only the first row is checked
        String query = "SELECT " + BFPage.KEY +
                " FROM " + BFPage.TABLE_NAME +
                " WHERE " + BFPage.KEY + " = ?";
        AppData.logDebug(TAG, "Querying entry: " + query + ", key=" + key);

        Cursor cursor = db.rawQuery(query, new String[]{key});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    isKeyInDatabase = true;
                }
            } finally {
                cursor.close(); // Make sure to close, otherwise database will not close, plus memory leak
            }
        }
        return isKeyInDatabase;
    }

    // Returns a map of all the page keys currently in the database
    private ConcurrentHashMap<String, String> getAllPageKeys() {
        String TAG = BFPageData.TAG + ".getAllPageKeys";

        ConcurrentHashMap<String, String> pageKeys = new ConcurrentHashMap<String, String>();

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Don't get the blob data to save memory and space
        String select = "SELECT " + BFPage.KEY +
                " FROM " + BFPage.TABLE_NAME;

        AppData.logDebug(TAG, "Querying all page keys: " + select);
        Cursor cursor = db.rawQuery(select, new String[]{});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String key = cursor.getString(0);
                        if (key != null) {
                            pageKeys.put(key, "");
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close(); // Make sure to close, otherwise database will not close, plus memory leak
            }
        }

        return pageKeys;
    }

    public void deleteAll() {
        String TAG = BFPageData.TAG + ".deleteAll";

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        AppData.logDebug(TAG, "Deleting all pages");
        db.delete(BFPage.TABLE_NAME, null, null);
        pageKeyMap.clear();
    }

    public void deleteExpired(int cacheInterval) {
        String TAG = BFPageData.TAG + ".deleteExpired";

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<String> pagesToDelete = new ArrayList<String>();

        AppData.logDebug(TAG, "Deleting expired pages: cacheInterval=" + cacheInterval);
        Cursor cursor = db.rawQuery("SELECT "+ BFPage.KEY + " FROM " + BFPage.TABLE_NAME + " WHERE " + BFPage.TIMESTAMP + " < ?",
                                    new String[] { String.valueOf(System.currentTimeMillis() - cacheInterval) });

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String key = cursor.getString(0);
                        pagesToDelete.add(key);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close(); // Make sure to close, otherwise database will not close, plus memory leak
            }
        }

        if (pagesToDelete.size() > 0) {
            delete(pagesToDelete);
        }
    }

    public void deleteExpiredExceptList(int cacheInterval, HashSet<String> keepList) {
        String TAG = BFPageData.TAG + ".deleteExpiredExceptList";

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<String> pagesToDelete = new ArrayList<String>();

        AppData.logDebug(TAG, "Deleting expired pages: query: SELECT " + BFPage.KEY + " FROM " + BFPage.TABLE_NAME + " WHERE " + BFPage.TIMESTAMP + " < ?" +
                                                                                                                         ", cacheInterval=" + cacheInterval);
        Cursor cursor = db.rawQuery("SELECT "+ BFPage.KEY + " FROM " + BFPage.TABLE_NAME + " WHERE " + BFPage.TIMESTAMP + " < ?",
                                    new String[] { String.valueOf(System.currentTimeMillis() - cacheInterval) });
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String key = cursor.getString(0);
                        if (!keepList.contains(key)) {
                            pagesToDelete.add(key);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close(); // Make sure to close, otherwise database will not close, plus memory leak
            }
        }
        if (pagesToDelete.size() > 0) {
            delete(pagesToDelete);
        }
    }

    public void delete(List<String> pageList) {
        String TAG = BFPageData.TAG + ".delete";

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        AppData.logDebug(TAG, "Deleting pages not in any items:");
        for (String key : pageList) {
            String[] args = {key};
            AppData.logDebug(TAG, "  Deleting page key: " + key);
            db.delete(BFPage.TABLE_NAME, BFPage.KEY + " = ?", args);
            pageKeyMap.remove(key);
        }
    }

}
