/*
 * Keeps ordered lists of badge and buzz items, grouped by feed name and type (0 for badges, 1 for
 * buzz), both in memory and in the bfFeedItem SQLite table, with one shared instance per database
 * name. Writes update the in-memory list and the per-type timestamp map at once, then push a job
 * onto a stack that background worker threads pop and write to the table. Reads return a clone
 * from memory, or fall back to a join of bfFeedItem with the bfBadge or bfBuzz item table and
 * cache what they find. Timestamps drive isExpired and the delete methods, which clear both the
 * table and the in-memory state.
 */
package com.velvera.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.data.Feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class BFFeedItemData
{
    // Helper vars
    private static final String TAG = BFFeedItemData.class.getSimpleName();
    /**
     * Lock for the instance registry and for every update of the in-memory maps; because it is
     * static, all instances share it, so updates on different databases also take turns on it.
     */
    private static final Object syncObject = new Object();
    /**
     * One instance per database name, filled by getInstance with double-checked locking.
     */
    private static ConcurrentHashMap<String, BFFeedItemData> bfFeedItemDataMap = new ConcurrentHashMap<String, BFFeedItemData>();

    private SQLiteOpenHelper dbHelper;
    /**
     * Pending writes, filled by queuePutFeedList and drained by the threads in putFeedListThreads.
     */
    private PutFeedListQueue putFeedListQueue;
    /**
     * Started once in getInstance, each running a PutFeedListQueueManager; their count is
     * AppData.DATABASE_TABLE_WRITE_THREADS.
     */
    private Thread[] putFeedListThreads;
    /**
     * While true, workers wait on the stack instead of popping, and waitForBackgroundTasksToFinish
     * stops polling.
     */
    private boolean stopped = false;

    // Expires tracker, keyed by feed type (0 = badge lists, 1 = buzz lists)
    private ConcurrentHashMap<Integer, HashMap<String, Long>> timestampMap = null;
    
    // Other caches
    private BFBadgeData bfBadgeData;
    private BFBuzzData bfBuzzData;
    /**
     * Feed name to the last known list; getters hand out clones of these lists, not the lists
     * themselves.
     */
    private ConcurrentHashMap<String, List<Feed>> badgeListMap = null;
    private ConcurrentHashMap<String, List<Buzz>> buzzListMap = null;

    // Database
    private static final String TABLE_CREATE = "CREATE TABLE bfFeedItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                    "feedName TEXT NOT NULL, " +
                                                                    "feedType INTEGER NOT NULL, " +
                                                                    "itemId TEXT NOT NULL, " +
                                                                    "sortOrder INTEGER NOT NULL, " +
                                                                    "timestamp INTEGER NOT NULL); " +
                                          "CREATE UNIQUE INDEX IF NOT EXISTS feedNameFeedTypeSortOrderIdx ON bfFeedItem (feedName, feedType, sortOrder); " +
                                          "CREATE INDEX IF NOT EXISTS timestampIdx ON bfFeedItem (timestamp);";

    private static final String TABLE_DROP = "DROP TABLE IF EXISTS bfFeedItem";

    // Constructor
    private BFFeedItemData()
    {
    }

    /**
     * Returns the instance for databaseName and creates it on first use: the unlocked get is the
     * fast path, and the second get under syncObject stops two threads from both building one.
     * With reset true on an existing instance, only the helper and the badge and buzz caches are
     * swapped; worker threads, queue and in-memory lists are kept.
     */
    protected static BFFeedItemData getInstance(String databaseName, SQLiteOpenHelper dbHelper, boolean reset)
    {
        BFFeedItemData instance = bfFeedItemDataMap.get(databaseName);

        if (instance == null)
        {
            synchronized (syncObject)
            {
                instance = bfFeedItemDataMap.get(databaseName);
                if (instance == null)
                {
                    AppData.logDebug(TAG, "Creating BFFeedItemData instance for " + databaseName);

                    instance = new BFFeedItemData();
                    instance.dbHelper = dbHelper;

                    instance.bfBadgeData = BFBadgeData.getInstance(databaseName, dbHelper);
                    instance.bfBuzzData = BFBuzzData.getInstance(databaseName, dbHelper);

                    // Create the putFeedList queue
                    instance.putFeedListQueue = instance.new PutFeedListQueue();

                    // Initialize PutFeedListTask processors
                    instance.putFeedListThreads = new Thread[AppData.DATABASE_TABLE_WRITE_THREADS];
                    for (int i = 0; i < instance.putFeedListThreads.length; i++)
                    {
                        // Each worker is an inner instance, so it reads this instance's queue,
                        // stopped flag and dbHelper.
                        instance.putFeedListThreads[i] = new Thread(instance.new PutFeedListQueueManager());
                        instance.putFeedListThreads[i].setPriority(Thread.NORM_PRIORITY - 1); // Slightly below normal priority
                        instance.putFeedListThreads[i].start();
                    }

                    // Keys 0 and 1 must exist before any other call, because isExpired, expire and
                    // delete use the result of get(feedType) directly; feedType must therefore be
                    // 0 or 1.
                    instance.timestampMap = new ConcurrentHashMap<Integer, HashMap<String, Long>>();
                    instance.timestampMap.put(0, new HashMap<String, Long>());
                    instance.timestampMap.put(1, new HashMap<String, Long>());
                    instance.badgeListMap = new ConcurrentHashMap<String, List<Feed>>();
                    instance.buzzListMap = new ConcurrentHashMap<String, List<Buzz>>();

                    // Load all badge lists in this db into cache
                    instance.loadAllBadgeLists();

                    // Put into the registry only after the caches are built and the badge lists
                    // are loaded, so an unlocked get in another thread finds a fully set up
                    // instance.
                    bfFeedItemDataMap.put(databaseName, instance);
                }
            }
        }
        else
        {
            if (reset)
            {
                synchronized (syncObject)
                {
                    instance.dbHelper = dbHelper;
                    instance.bfBadgeData = BFBadgeData.getInstance(databaseName, dbHelper, reset);
                    instance.bfBuzzData = BFBuzzData.getInstance(databaseName, dbHelper, reset);
                }
            }
        }

        return instance;
    }

    protected static BFFeedItemData getInstance(String databaseName, SQLiteOpenHelper dbHelper)
    {
        return getInstance(databaseName, dbHelper, false);
    }

    // Database setup
    protected static void tableCreate(SQLiteDatabase db)
    {
        // execSQL runs a single statement, so the script is split on semicolons and each piece
        // runs on its own; the trim check skips any blank piece.
        for (String statement : TABLE_CREATE.split(";"))
        {
            if (statement.trim().length() > 0)
            {
                db.execSQL(statement);
            }
        }
    }

    protected static void tableDrop(SQLiteDatabase db)
    {
        db.execSQL(TABLE_DROP);
    }

    private void queuePutFeedList(final PutFeedList putFeedList)
    {
        final String TAG = BFFeedItemData.TAG + ".queuePutFeedList";

        AppData.logDebug(TAG, "Adding putFeedList to database queue: " + putFeedList.feedName);

        // clean first drops any pending job for the same name and type, so queue pushes this newer
        // job instead of returning early on the older one's duplicate check.
        putFeedListQueue.clean(putFeedList);
        putFeedListQueue.queue(putFeedList);
    }

    // Background Task
    public void stopBackgroundTasks()
    {
        // Workers check this flag before popping; a job a worker has already popped is still
        // written.
        stopped = true;
    }

    public void startBackgroundTasks()
    {
        stopped = false;
        // Workers wait on this stack's monitor with no timeout, so they resume only after this
        // notifyAll or a later queue call.
        synchronized (putFeedListQueue.putFeedListStack)
        {
            putFeedListQueue.putFeedListStack.notifyAll();
        }
    }
    
    public void waitForBackgroundTasksToFinish()
    {
        // Polls every 100 ms until the pending stack is empty or stopped is set; an interrupt is
        // ignored and polling goes on.
        while ((putFeedListQueue.putFeedListStack.size() > 0) && stopped == false)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
            }
        }
        // Then waits on the badge and buzz item caches' own background work.
        bfBadgeData.waitForBackgroundTasksToFinish();
        bfBuzzData.waitForBackgroundTasksToFinish();
    }

    /**
     * Stores badgeList under feedName in memory at once and queues the table write; null arguments
     * are logged and ignored. Reads see the new list from memory before a worker has written it to
     * the table.
     */
    public void putBadgeList(final String feedName, final List<Feed> badgeList)
    {
        final String TAG = BFFeedItemData.TAG + ".putBadgeList";

        if (feedName == null || badgeList == null)
        {
            AppData.logWarn(TAG, "Invalid null parameter given: feedName=" + (feedName==null?"null":feedName) +
                                 ", badgeList=" + (badgeList==null?"null":badgeList));
            return;
        }
        
        // Used both as the expiry timestamp in timestampMap and as the value the worker stamps on
        // the rows, so memory and table agree.
        long timestamp = System.currentTimeMillis();

        // Cloned so later changes to the caller's Feed objects do not alter the cached or queued
        // list.
        final List<Feed> badgeListClone = BFFeedItemData.cloneBadgeList(badgeList);
        
        // Also cache raw feed data
        for (Feed feed : badgeListClone)
        {
            bfBadgeData.cacheBadge(feed);
        }

        synchronized (syncObject)
        {
            // Done under syncObject so the list and its timestamp change together with respect to
            // other locked writers.
            badgeListMap.remove(feedName);
            badgeListMap.put(feedName, badgeListClone);

            timestampMap.get(0).put(feedName, timestamp);
        }
        
        // Type 0 carries only the badge list; the constructor ignores the buzz argument for this
        // type.
        final PutFeedList putFeedList = new PutFeedList(feedName, 0, timestamp, badgeListClone, null);
        queuePutFeedList(putFeedList);
    }
    
    /**
     * Returns a clone of the cached list, or on a cache miss the list read from the table; a null
     * feedName or a feed found nowhere yields an empty list.
     */
    public List<Feed> getBadgeList(final String feedName)
    {
        final String TAG = BFFeedItemData.TAG + ".getFeedList";

        List<Feed> badgeList = new ArrayList<Feed>();

        if (feedName == null)
        {
            AppData.logWarn(TAG, "Invalid null parameter given: feedName=" + (feedName==null?"null":feedName));
        }
        else
        {
            badgeList = badgeListMap.get(feedName);
            if (badgeList == null)
            {
                badgeList = getBadgeListFromDatabase(feedName);
            }
            else
            {
                // Clone the in-memory list
                AppData.logDebug(TAG, "BadgeList found in badgeListMap: feedName=" + feedName);
                // A clone, so the caller can change the result without touching the cached list.
                badgeList = BFFeedItemData.cloneBadgeList(badgeList);
            }
        }

        return badgeList;
    }

    /**
     * Reads one feed's badges in sortOrder by joining bfFeedItem to bfBadge; the fi.timestamp > 0
     * filter hides rows a worker has inserted but not yet stamped, and links with no matching
     * bfBadge row drop out of the inner join.
     */
    private List<Feed> getBadgeListFromDatabase(final String feedName)
    {
        final String TAG = BFFeedItemData.TAG + ".getBadgeListFromDatabase";

        // The read time, not the stored timestamp, becomes the cache timestamp, so isExpired
        // counts from this load.
        long timestamp = System.currentTimeMillis();

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        List<Feed> badgeList = new ArrayList<Feed>();

        // Read the database table
        final String query = "SELECT i.badgeId, i.name, i.type, i.uri, i.image, i.imageV2, i.widgetImage " +
                             "FROM bfBadge i INNER JOIN bfFeedItem fi ON i.badgeId = fi.itemId " +
                             "WHERE fi.feedName = ? AND " +
                                   "fi.feedType = ? AND " +
                                   "fi.timestamp > 0 " +
                             "ORDER BY fi.sortOrder";

        AppData.logDebug(TAG, "Querying BadgeList: " + query + ", feedName=" + feedName);
        
        // feedType 0 selects badge lists.
        final Cursor cursor = db.rawQuery(query, new String[] { feedName, String.valueOf(0) });
        
        if (cursor != null)
        {
            try
            {
                // An empty result caches nothing, so the next get for this feed queries the table
                // again.
                if (cursor.moveToFirst())
                {
                    do
                    {
                        final Feed badge = new Feed();

                        badge.setTag(cursor.getString(0));
                        badge.setName(cursor.getString(1));
                        badge.setType(cursor.getString(2));
                        badge.setUri(cursor.getString(3));
                        badge.setImage(cursor.getString(4));
                        badge.setImageV2(cursor.getString(5));
                        badge.setWidgetImage(cursor.getString(6));

                        badgeList.add(badge);

                        AppData.logDebug(TAG, "  Added Feed: " + badge.toString());
                    }
                    while (cursor.moveToNext());

                    // Cache raw badge feed data
                    for (Feed feed : badgeList)
                    {
                        // Refreshes the badge item cache with every loaded badge.
                        bfBadgeData.putBadge(feed);
                    }

                    // Cache in memory
                    synchronized (syncObject)
                    {
                        // The cache keeps its own clone, so the caller may change the returned
                        // list.
                        badgeListMap.put(feedName, BFFeedItemData.cloneBadgeList(badgeList));

                        timestampMap.get(0).put(feedName, timestamp);
                    }
                }
                else
                {
                    AppData.logDebug(TAG, "BadgeList not found in database: feedName=" + feedName);
                }
            }
            finally
            {
                cursor.close();
            }
        }

        return badgeList;
    }

    /**
     * Same flow as putBadgeList for buzz lists, with one extra step that keeps existing bookmarks.
     */
    public void putBuzzList(final String feedName, final List<Buzz> buzzList)
    {
        final String TAG = BFFeedItemData.TAG + ".putBuzzList";

        if (feedName == null || buzzList == null)
        {
            AppData.logWarn(TAG, "Invalid null parameter given: feedName=" + (feedName==null?"null":feedName) +
                                 ", buzzList=" + (buzzList==null?"null":buzzList));
            return;
        }
        
        long timestamp = System.currentTimeMillis();

        // Preserve bookmarked data from the DB
        for (Buzz buzzItem : buzzList)
        {
            // Copies each item's stored bookmarked value onto the incoming item, changing the
            // caller's Buzz objects, so a refreshed list does not reset a bookmark; items
            // bfBuzzData does not know keep their own value.
            final Buzz buzz = bfBuzzData.getBuzz(buzzItem.getId());
            if (buzz != null)
            {
                buzzItem.setBookmarked(buzz.getBookmarked());
            }
        }

        // Cloned after the bookmark copy so the clone carries it.
        final List<Buzz> buzzListClone = BFFeedItemData.cloneBuzzList(buzzList);

        // Also cache raw feed data
        for (Buzz buzz : buzzListClone)
        {
            bfBuzzData.cacheBuzz(buzz);
        }

        synchronized (syncObject)
        {
            buzzListMap.remove(feedName);
            buzzListMap.put(feedName, buzzListClone);
            
            timestampMap.get(1).put(feedName, timestamp);
        }
        
        // Type 1 carries only the buzz list.
        final PutFeedList putFeedList = new PutFeedList(feedName, 1, timestamp, null, buzzListClone);
        queuePutFeedList(putFeedList);
    }
    
    /**
     * Same as getBadgeList for buzz lists: a clone from memory, otherwise a table read, and an
     * empty list for a null name or an unknown feed.
     */
    public List<Buzz> getBuzzList(final String feedName)
    {
        final String TAG = BFFeedItemData.TAG + ".getBuzzList";

        List<Buzz> buzzList = new ArrayList<Buzz>();

        if (feedName == null)
        {
            AppData.logWarn(TAG, "Invalid null parameter given: feedName=" + (feedName==null?"null":feedName));
        }
        else
        {
            buzzList = buzzListMap.get(feedName);
            if (buzzList == null)
            {
                buzzList = getBuzzListFromDatabase(feedName);
            }
            else
            {
                // Clone the in-memory list
                AppData.logDebug(TAG, "BuzzList found in buzzListMap: feedName=" + feedName);
                buzzList = BFFeedItemData.cloneBuzzList(buzzList);
            }
        }

        return buzzList;
    }

    /**
     * Same as getBadgeListFromDatabase, joining bfBuzz on buzzId and reading bookmarked as a long.
     */
    private List<Buzz> getBuzzListFromDatabase(final String feedName)
    {
        final String TAG = BFFeedItemData.TAG + ".getBuzzListFromDatabase";

        long timestamp = System.currentTimeMillis();

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        List<Buzz> buzzList = new ArrayList<Buzz>();

        // Read the database table
        final String query = "SELECT i.buzzId, i.name, i.blurb, i.thumbnail, i.uri, i.link, i.lastUpdated, i.json, i.bookmarked " +
                             "FROM bfBuzz i INNER JOIN bfFeedItem fi ON i.buzzId = fi.itemId " +
                             "WHERE fi.feedName = ? AND " +
                                   "fi.feedType = ? AND " +
                                   "fi.timestamp > 0 " +
                             "ORDER BY fi.sortOrder";

        AppData.logDebug(TAG, "Querying BuzzList: " + query + ", feedName=" + feedName);
        
        // feedType 1 selects buzz lists.
        final Cursor cursor = db.rawQuery(query, new String[] { feedName, String.valueOf(1) });
        
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        final Buzz buzz = new Buzz();

                        buzz.setId(cursor.getString(0));
                        buzz.setName(cursor.getString(1));
                        buzz.setBlurb(cursor.getString(2));
                        buzz.setThumbnail(cursor.getString(3));
                        buzz.setUri(cursor.getString(4));
                        buzz.setLink(cursor.getString(5));
                        buzz.setLastUpdated(cursor.getString(6));
                        buzz.setJson(cursor.getString(7));
                        buzz.setBookmarked(cursor.getLong(8));

                        buzzList.add(buzz);

                        AppData.logDebug(TAG, "  Added Buzz: " + buzz.toString());
                    }
                    while (cursor.moveToNext());

                    // Cache raw buzz feed data
                    for (Buzz buzz : buzzList)
                    {
                        bfBuzzData.putBuzz(buzz);
                    }

                    // Cache in memory
                    synchronized (syncObject)
                    {
                        // Cached as a clone together with the read time, as for badge lists.
                        buzzListMap.put(feedName, BFFeedItemData.cloneBuzzList(buzzList));

                        timestampMap.get(1).put(feedName, timestamp);
                    }
                }
                else
                {
                    AppData.logDebug(TAG, "BuzzList not found in database: feedName=" + feedName);
                }
            }
            finally
            {
                cursor.close();
            }
        }

        return buzzList;
    }

    /**
     * A feed is fresh when its timestamp is within cacheInterval milliseconds of now, and a
     * missing timestamp counts as expired. Example: cacheInterval 60000 and a list put 30000 ms
     * ago gives timestamp >= now - 60000, so false; a list put 90000 ms ago gives true.
     */
    public boolean isExpired(int feedType, String feedName, int cacheInterval)
    {
        // Assume expiration
        boolean expired = true;

        // Default: Expired
        Long timestamp = timestampMap.get(feedType).get(feedName);
        if (timestamp != null)
        {
            // Not Expired
            if (timestamp >= (System.currentTimeMillis()-cacheInterval))
            {
                expired = false;
            }
        }
        
        return expired;
    }

    /**
     * Forgets only the timestamp, so isExpired reports true while the cached list and table rows
     * stay readable.
     */
    public void expire(int feedType, String feedName)
    {
        synchronized (syncObject)
        {
            timestampMap.get(feedType).remove(feedName);
        }
    }

    // Load all badge lists in this db into cache
    private void loadAllBadgeLists()
    {
        // Runs once from getInstance: reads every badge list in one query sorted by feed name,
        // splits rows into one list per feed where the name changes, then copies the lists into
        // the instance caches.
        final String TAG = BFFeedItemData.TAG + ".getAllBadgeLists";

        // These locals shadow the fields of the same names; the fields are reached through this.
        ConcurrentHashMap<String, List<Feed>> badgeListMap = new ConcurrentHashMap<String, List<Feed>>();

        HashMap<String, Long> timestampMap = new HashMap<String, Long>();

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        List<Feed> badgeList = new ArrayList<Feed>();

        // Read the database table
        final String query = "SELECT fi.feedName, i.badgeId, i.name, i.type, i.uri, i.image, i.imageV2, i.widgetImage, fi.timestamp " +
                             "FROM bfBadge i INNER JOIN bfFeedItem fi ON i.badgeId = fi.itemId " +
                             "WHERE fi.feedType = ? " +
                             "ORDER BY fi.feedName, fi.sortOrder";

        AppData.logDebug(TAG, "Querying BadgeLists: " + query);
        
        // Only type 0 rows are loaded here; buzz lists are read when getBuzzList first asks for
        // them.
        final Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(0) });
        
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    // Starting from an empty name makes the first row open a new group, and the
                    // size check below keeps that empty starting list from being stored.
                    String oldFeedName = "";
                    String feedName = "";
                    long timestamp = 0;

                    do
                    {
                        feedName = cursor.getString(0);
                        // Example: rows for feeds A, A, B store A's two badges when the first B
                        // row arrives; B's list is stored after the loop.
                        if (!feedName.equals(oldFeedName))
                        {
                            if (badgeList.size() > 0)
                            {
                                badgeListMap.put(oldFeedName, badgeList);
                                timestampMap.put(oldFeedName, timestamp);
                            }
                            badgeList = new ArrayList<Feed>();
                            oldFeedName = feedName;

                            AppData.logDebug(TAG, "Loading BadgeList: " + feedName);
                        }

                        final Feed badge = new Feed();

                        badge.setTag(cursor.getString(1));
                        badge.setName(cursor.getString(2));
                        badge.setType(cursor.getString(3));
                        badge.setUri(cursor.getString(4));
                        badge.setImage(cursor.getString(5));
                        badge.setImageV2(cursor.getString(6));
                        badge.setWidgetImage(cursor.getString(7));

                        // Each feed keeps the timestamp of its last row; the worker stamps one
                        // timestamp on all rows of a feed.
                        timestamp = cursor.getLong(8);
                        
                        badgeList.add(badge);

                        AppData.logDebug(TAG, "  Added Feed: " + badge.toString());
                    }
                    while (cursor.moveToNext());

                    // Stores the final group, which no name change closes.
                    if (badgeList.size() > 0)
                    {
                        badgeListMap.put(oldFeedName, badgeList);
                        timestampMap.put(oldFeedName, timestamp);
                    }

                    for (Object key : badgeListMap.keySet())
                    {
                        feedName = (String) key;
                        badgeList = badgeListMap.get(feedName);
                        timestamp = timestampMap.get(feedName);

                        // Cache raw feed data
                        for (Feed feed : badgeList)
                        {
                            bfBadgeData.putBadge(feed);
                        }

                        synchronized (syncObject)
                        {
                            this.badgeListMap.put(feedName, badgeList);

                            this.timestampMap.get(0).put(feedName, timestamp);
                        }
                        
                        AppData.logDebug(TAG, "Caching BadgeList: " + feedName);
                    }

                }
            }
            finally
            {
                cursor.close();
            }
        }
    }
    
    /**
     * Empties bfFeedItem and every in-memory list and timestamp; bfBadge and bfBuzz rows stay for
     * deleteItemsNotLinked to remove later.
     */
    public void deleteAll()
    {
        final String TAG = BFFeedItemData.TAG + ".deleteAll";

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        AppData.logDebug(TAG, "Deleting all feed items");

        db.delete("bfFeedItem", null, null);

        synchronized (syncObject)
        {
            this.timestampMap.get(0).clear();
            this.timestampMap.get(1).clear();
            this.badgeListMap.clear();
            this.buzzListMap.clear();
        }
    }

    /**
     * Deletes every feed that has rows stamped before now minus cacheInterval; rows still at
     * timestamp 0 belong to a write in progress and are skipped.
     */
    public void deleteExpired(int cacheInterval)
    {
        final String TAG = BFFeedItemData.TAG + ".deleteExpired";

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Distinct feed names per type, keyed 0 and 1.
        SparseArray<ArrayList<String>> feedList = new SparseArray<ArrayList<String>>();
        feedList.put(0, new ArrayList<String>());
        feedList.put(1, new ArrayList<String>());

        AppData.logDebug(TAG, "Deleting expired items: cacheInterval=" + cacheInterval);
        
        // Read the database table
        final String query = "SELECT feedType, feedName " +
                             "FROM bfFeedItem " +
                             "WHERE timestamp > 0 AND timestamp < ?";

        // Example: cacheInterval 3600000 selects feeds stamped more than an hour ago.
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(System.currentTimeMillis()-cacheInterval) });
        
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        int feedType = cursor.getInt(0);
                        String feedName = cursor.getString(1);

                        // A feed has one row per item, so names repeat and are counted once here.
                        if (feedList.get(feedType).contains(feedName) == false)
                        {
                            feedList.get(feedType).add(feedName);
                        }
                    }
                    while (cursor.moveToNext());
                }
            }
            finally
            {
                cursor.close();
            }
        }

        // With keys 0 and 1 put in order, index 0 and 1 of this two-entry SparseArray match feed
        // types 0 and 1.
        for (int feedType = 0; feedType < feedList.size(); feedType++)
        {
            for (String feedName : feedList.get(feedType))
            {
                // delete clears each feed's rows, timestamp and cached list.
                delete(feedType, feedName);
            }
        }
    }

    /**
     * Removes badge (type 0) or buzz (type 1) items that no bfFeedItem row references and whose
     * own timestamp is older than cacheInterval; buzz items with bookmarked above 0 are kept.
     */
    public void deleteItemsNotLinked(int feedType, int cacheInterval)
    {
        final String TAG = BFFeedItemData.TAG + ".deleteItemsNotLinked";

        AppData.logDebug(TAG, "Deleting items not linked: type=" + BFFeedItem.feedTypeList[feedType] + ", cacheInterval=" + cacheInterval);

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        String query;
        Cursor cursor;
        ArrayList<String> idList = new ArrayList<String>();

        query = (feedType == 0) ?
                "SELECT badgeId FROM bfBadge WHERE badgeId NOT IN (SELECT itemId FROM bfFeedItem) AND timestamp < ?" :
                "SELECT buzzId FROM bfBuzz WHERE buzzId NOT IN (SELECT itemId FROM bfFeedItem) AND bookmarked <= ? AND timestamp < ?";

        AppData.logDebug(TAG, "Querying items not linked: " + query);

        // The buzz query has two placeholders, bookmarked then timestamp, hence the longer
        // argument array.
        cursor = (feedType == 0) ?
                 db.rawQuery(query,
                             new String[] { String.valueOf(System.currentTimeMillis()-cacheInterval) }) :
                 db.rawQuery(query,
                             new String[] { String.valueOf(0), String.valueOf(System.currentTimeMillis()-cacheInterval) });
        
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        String id = cursor.getString(0);
                        idList.add(id);
                        AppData.logDebug(TAG, "  Added id: " + id);
                    }
                    while (cursor.moveToNext());
                }
            }
            finally
            {
                cursor.close();
            }
        }

        AppData.logDebug(TAG, "List of ids to delete: " + idList.toString());

        if (feedType == 0)
        {
            // The collected ids go to the badge or buzz cache's delete.
            bfBadgeData.delete(idList);
        }
        else
        {
            bfBuzzData.delete(idList);
        }
    }

    /**
     * Runs both types in turn, badges first.
     */
    public void deleteItemsNotLinked(int cacheInterval)
    {
        deleteItemsNotLinked(0, cacheInterval);
        deleteItemsNotLinked(1, cacheInterval);
    }
    
    /**
     * Removes a feed's table rows, then its timestamp and cached list under syncObject, so a later
     * get falls through to the table and finds nothing.
     */
    public void delete(int feedType, final String feedName)
    {
        final String TAG = BFFeedItemData.TAG + ".deleteFeed";

        AppData.logDebug(TAG, "Deleting feed: feedName=" + feedName + ", feedType=" + BFFeedItem.feedTypeList[feedType]);

        deleteFromDatabase(feedType, feedName);

        synchronized (syncObject)
        {
            this.timestampMap.get(feedType).remove(feedName);
            if (feedType == 0)
            {
                this.badgeListMap.remove(feedName);
            }
            else
            {
                this.buzzListMap.remove(feedName);
            }
        }
    }
    
    /**
     * Removes all rows for the feed, stamped or not; the worker also calls it before rewriting a
     * list.
     */
    private void deleteFromDatabase(int feedType, final String feedName)
    {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        final String where = "feedType = ? AND feedName = ?";
        final String[] whereArgs = { String.valueOf(feedType), feedName };

        // Remove all items associated with the feedName
        db.delete("bfFeedItem", where, whereArgs);
    }

    /**
     * Copies each element with Feed.clone into a new ArrayList, so the result shares no list with
     * the input.
     */
    protected static List<Feed> cloneBadgeList(List<Feed> list)
    {
        List<Feed> cloneList = new ArrayList<Feed>();
        for (Feed feed : list)
        {
            cloneList.add(feed.clone());
        }
        
        return cloneList;
    }
    
    /**
     * Copies each element with Buzz.clone into a new ArrayList, as cloneBadgeList does for badges.
     */
    protected static List<Buzz> cloneBuzzList(List<Buzz> list)
    {
        List<Buzz> cloneList = new ArrayList<Buzz>();
        for (Buzz buzz : list)
        {
            cloneList.add(buzz.clone());
        }
        
        return cloneList;
    }

    /******
     * Threads: Database
     ******/
    // Queue of FeedLists to put into the database
    private class PutFeedListQueue
    {
        /**
         * Shared by all workers as the lock and wait/notify monitor; being a Stack, the newest job
         * is written next.
         */
        private Stack<PutFeedList> putFeedListStack = new Stack<PutFeedList>();

        /**
         * Pushes the job unless one for the same name and type is pending, then wakes every
         * waiting worker.
         */
        public void queue(final PutFeedList putFeedList)
        {
            synchronized (putFeedListStack)
            {
                // This feed is already queued
                for (PutFeedList putFeedListStackItem : putFeedListStack)
                {
                    if (putFeedListStackItem.feedType == putFeedList.feedType &&
                        putFeedListStackItem.feedName.equals(putFeedList.feedName))
                    {
                        return;
                    }
                }

                // Queue
                putFeedListStack.push(putFeedList);
                
                // Signal the thread
                putFeedListStack.notifyAll();
            }
        }

        /**
         * Removes pending jobs matching name and type; i advances only when nothing is removed,
         * because a removal shifts the next job into slot i.
         */
        public void clean(final PutFeedList putFeedList)
        {
            synchronized (putFeedListStack)
            {
                // Remove this feed if it's already queued
                for (int i = 0; i < putFeedListStack.size();)
                {
                    if (putFeedListStack.get(i).feedType == putFeedList.feedType &&
                        putFeedListStack.get(i).feedName.equals(putFeedList.feedName))
                    {
                        putFeedListStack.remove(i);
                    }
                    else
                    {
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Loops until the thread is interrupted: waits while the stack is empty or stopped is set,
     * otherwise pops a job and rewrites that feed's rows. An InterruptedException from wait ends
     * the loop and the thread.
     */
    private class PutFeedListQueueManager implements Runnable
    {
        @Override
        public void run()
        {
            final String TAG = BFFeedItemData.TAG + ".PutFeedListQueueManager.run";

            PutFeedList putFeedList;
            // Fetched once per thread and reused for every job.
            final SQLiteDatabase db = dbHelper.getWritableDatabase();

            try
            {
                do
                {
                    // This check is made without the lock, so it is repeated under the lock
                    // before wait(). The re-check under the lock below covers the opposite race,
                    // when another worker pops first.
                    if (putFeedListQueue.putFeedListStack.size() == 0 ||
                        stopped)
                    {
                        synchronized (putFeedListQueue.putFeedListStack)
                        {
                            if (putFeedListQueue.putFeedListStack.size() == 0 ||
                                stopped)
                            {
                                // Woken by queue or startBackgroundTasks; the loop then checks
                                // both conditions again.
                                putFeedListQueue.putFeedListStack.wait();
                            }
                        }
                    }
                    else
                    {
                        putFeedList = null;

                        synchronized (putFeedListQueue.putFeedListStack)
                        {
                            // Another worker may have emptied the stack since the unlocked check,
                            // so pop only if something is left.
                            if (putFeedListQueue.putFeedListStack.size() > 0)
                            {
                                // Grab item off the top of the stack
                                putFeedList = putFeedListQueue.putFeedListStack.pop();
                            }
                        }

                        if (putFeedList != null)
                        {
                            // Two-phase write: old rows are deleted, new rows are inserted with
                            // timestamp 0 so reads filtering timestamp > 0 skip them, and one
                            // final update stamps the real timestamp on them all.
                            if (putFeedList.feedType == 0)
                            {
                                deleteFromDatabase(putFeedList.feedType, putFeedList.feedName);

                                // Cache raw badge feed data
                                for (Feed feed : putFeedList.badgeList)
                                {
                                    // Writes the badge item rows that the read join looks up.
                                    bfBadgeData.putBadge(feed);
                                }

                                // sortOrder is 1-based: a three-badge list gets rows 1, 2 and 3,
                                // the order the read queries sort by.
                                int sortOrder = 0;
                                // Add back using timestamp of 0
                                for (Feed badge : putFeedList.badgeList)
                                {
                                    sortOrder++;

                                    final ContentValues cv = new ContentValues();
                                    cv.put("feedName", putFeedList.feedName);
                                    cv.put("feedType", putFeedList.feedType);
                                    cv.put("itemId", badge.getTag());
                                    cv.put("sortOrder", sortOrder);
                                    cv.put("timestamp", 0);

                                    try
                                    {
                                        AppData.logDebug(TAG, "Inserting BadgeList item: feedName=" + putFeedList.feedName + ", feedType=" + BFFeedItem.feedTypeList[putFeedList.feedType] + ", badgeId=" + badge.getTag() + ", sortOrder=" + sortOrder + ", timestamp=" + 0);

                                        // The unique index on feedName, feedType and sortOrder
                                        // makes a clashing insert throw; the error is logged and
                                        // the loop goes on with the next item.
                                        db.insertOrThrow("bfFeedItem", null, cv);
                                    }
                                    catch (SQLiteException e)
                                    {
                                        AppData.logError(TAG, "Error writing to the database", e);
                                    }
                                }

                                final ContentValues cv = new ContentValues();
                                cv.put("timestamp", putFeedList.timestamp);

                                final String where = "feedName = ? AND feedType = ?";
                                final String[] whereArgs = { putFeedList.feedName, String.valueOf(putFeedList.feedType) };

                                AppData.logDebug(TAG, "Finalizing BadgeList items with proper timestamp: feedName=" + putFeedList.feedName + ", feedType=" + BFFeedItem.feedTypeList[putFeedList.feedType] + ", timestamp=" + putFeedList.timestamp);

                                // Example: a list put at time T leaves three rows at timestamp 0,
                                // and this single update sets all three to T, making them visible
                                // to reads and to deleteExpired.
                                db.update("bfFeedItem", cv, where, whereArgs);
                            }
                            // Same steps for buzz lists, linking each item by getId.
                            if (putFeedList.feedType == 1)
                            {
                                deleteFromDatabase(putFeedList.feedType, putFeedList.feedName);
                                
                                for (Buzz buzz : putFeedList.buzzList)
                                {
                                    bfBuzzData.putBuzz(buzz);
                                }

                                int sortOrder = 0;
                                // Add back using timestamp of 0
                                for (Buzz buzz : putFeedList.buzzList)
                                {
                                    sortOrder++;

                                    final ContentValues cv = new ContentValues();
                                    cv.put("feedName", putFeedList.feedName);
                                    cv.put("feedType", putFeedList.feedType);
                                    cv.put("itemId", buzz.getId());
                                    cv.put("sortOrder", sortOrder);
                                    cv.put("timestamp", 0);

                                    try
                                    {
                                        AppData.logDebug(TAG, "Inserting BuzzList item: feedName=" + putFeedList.feedName + ", feedType=" + BFFeedItem.feedTypeList[putFeedList.feedType] + ", buzzId=" + buzz.getId() + ", sortOrder=" + sortOrder + ", timestamp=" + 0);

                                        db.insertOrThrow("bfFeedItem", null, cv);
                                    }
                                    catch (SQLiteException e)
                                    {
                                        AppData.logError(TAG, "Error writing to the database", e);
                                    }
                                }

                                final ContentValues cv = new ContentValues();
                                cv.put("timestamp", putFeedList.timestamp);

                                final String where = "feedName = ? AND feedType = ?";
                                final String[] whereArgs = { putFeedList.feedName, String.valueOf(putFeedList.feedType) };

                                AppData.logDebug(TAG, "Finalizing BuzzList items with proper timestamp: feedName=" + putFeedList.feedName + ", feedType=" + BFFeedItem.feedTypeList[putFeedList.feedType] + ", timestamp=" + putFeedList.timestamp);

                                db.update("bfFeedItem", cv, where, whereArgs);
                            }
                        }
                    }
                }
                while (Thread.interrupted() == false);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
    /**
     * One pending write, naming the feed, its type, the timestamp to stamp and the list to store.
     */
    private class PutFeedList
    {
        String feedName;
        int feedType;
        long timestamp;
        List<Feed> badgeList;
        List<Buzz> buzzList;

        private PutFeedList(final String feedName, final int feedType, final long timestamp)
        {
        }

        /**
         * Keeps badgeList only for type 0 and buzzList only for type 1, so the other list stays
         * null.
         */
        private PutFeedList(final String feedName, final int feedType, final long timestamp, final List<Feed> badgeList, final List<Buzz> buzzList)
        {
            this.feedName = feedName;
            this.feedType = feedType;
            this.timestamp = timestamp;
            if (feedType == 0) this.badgeList = badgeList;
            if (feedType == 1) this.buzzList = buzzList;
        }
    }
}
