/*
 * Keeps badge records for one database in a map keyed by badge tag, a stack of pending writes and
 * the bfBadge table. getInstance builds one instance per database name, loads every row into the
 * map and starts writer threads. putBadge updates the map and queues a copy, which a
 * BadgeQueueManager thread later inserts or updates with the current time. getBadge reads the map
 * first, then the table. deleteAll, deleteExpired and delete remove rows from table and map, and
 * the image methods turn each row's image columns into image-store keys.
 */
package com.velvera.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.velvera.android.data.AppData;
import com.velvera.android.data.Feed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class BFBadgeData {
	// Static strings
	private static final String TAG = BFBadgeData.class.getSimpleName();
	
	// Database creation and drop strings
    private static final String TABLE_CREATE =
            "CREATE TABLE " + BFBadge.TABLE_NAME 
            + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + BFBadge.BADGE_ID + " TEXT NOT NULL, "
            + BFBadge.NAME + " TEXT, "
            + BFBadge.TYPE + " TEXT, "
            + BFBadge.URI + " TEXT, "
            + BFBadge.IMAGE + " TEXT, "
            + BFBadge.IMAGEV2 + " TEXT, "
            + BFBadge.WIDGET_IMAGE + " TEXT, "
            + BFBadge.TIMESTAMP + " INTEGER NOT NULL"
            + ");";
    /**
     * Unique on badgeId, so a second insert of the same id throws; the writer looks the id up
     * first and updates instead.
     */
    private static final String INDEX_CREATE =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + BFBadge.INDEX_BADGE_ID 
            + " ON " + BFBadge.TABLE_NAME + " (" + BFBadge.BADGE_ID + ");";
	private static final String TABLE_DROP =
			"DROP TABLE IF EXISTS " + BFBadge.TABLE_NAME;

	// Object variables and values
	private static ConcurrentHashMap<String,BFBadgeData> bfBadgeDataMap = new ConcurrentHashMap<String,BFBadgeData>();
	/**
	 * Guards creation of the per-database instances in bfBadgeDataMap, the dbHelper swap in
	 * getInstance and the clearing of badgeMap in deleteAll.
	 */
	private static final Object syncObject = new Object();
	private SQLiteOpenHelper dbHelper = null;
	private BFImageData bfImageData = null;
	/**
	 * Rows cached by tag; filled from the whole table at creation and updated by putBadge before
	 * the row is written.
	 */
	private ConcurrentHashMap<String,Feed> badgeMap = null;
	private PutBadgeQueue putBadgeQueue = null;
	private Thread[] putBadgeThreads = null;
	/**
	 * While true, writers stop taking badges off the stack and wait until startBackgroundTasks
	 * clears it.
	 */
	private boolean stopped = false;
	
	private BFBadgeData() { }
	
	protected static BFBadgeData getInstance(String dbName, SQLiteOpenHelper dbHelper) {
		return getInstance(dbName, dbHelper, false);
	}

	/**
	 * Double-checked locking: a lock-free lookup, then a second lookup under syncObject, so racing
	 * callers cannot both build an instance.
	 */
	protected static BFBadgeData getInstance(String dbName, SQLiteOpenHelper dbHelper, boolean clearCache) {
		BFBadgeData bfBadgeData = bfBadgeDataMap.get(dbName);
		if (bfBadgeData == null) {
			synchronized(syncObject) {
				bfBadgeData = bfBadgeDataMap.get(dbName);
				if (bfBadgeData == null) {
					AppData.logDebug(TAG, "Creating BFBadgeData instance for " + dbName);
					bfBadgeData = new BFBadgeData();
					bfBadgeData.dbHelper = dbHelper;
					bfBadgeData.bfImageData = BFImageData.getInstance(dbName, dbHelper);
					bfBadgeData.putBadgeQueue = bfBadgeData.new PutBadgeQueue();
					bfBadgeData.putBadgeThreads = new Thread[AppData.DATABASE_TABLE_WRITE_THREADS];
					for (int i = 0; i < bfBadgeData.putBadgeThreads.length; i++) {					
						bfBadgeData.putBadgeThreads[i] = new Thread(bfBadgeData.new BadgeQueueManager());
						bfBadgeData.putBadgeThreads[i].setPriority(Thread.NORM_PRIORITY - 1);
						bfBadgeData.putBadgeThreads[i].start();
					}
					bfBadgeData.badgeMap = bfBadgeData.getAllBadgesFromDatabase();				
					bfBadgeDataMap.put(dbName, bfBadgeData);
				}
			}
		}
		else if (clearCache) {
			synchronized(syncObject) {
				// For an existing instance only the helper changes; badgeMap keeps its entries and
				// running writers keep their open database.
				bfBadgeData.dbHelper = dbHelper;
			}
		}
		
		return bfBadgeData;
	}
	
	/**
	 * The index needs the table to exist, so this order matters.
	 */
	protected static void tableCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
		db.execSQL(INDEX_CREATE);
	}
	
	protected static void tableDrop(SQLiteDatabase db) {
		db.execSQL(TABLE_DROP);
	}
	
	/**
	 * The two-argument constructor fixes lastUpdated to BFImage.BADGE_LAST_UPDATED, so id "b1" and
	 * url "u" give "b1~-1~u"; buzz keys carry the given lastUpdated.
	 */
	public static BFImage.ImageKeyParts getBadgeImageKey(String badgeId, String url) {
		return new BFImage.ImageKeyParts(badgeId, url);		
	}

	public static BFImage.ImageKeyParts getBuzzImageKey(String buzzId, String lastUpdated, String url) {
		return new BFImage.ImageKeyParts(buzzId, lastUpdated, url);
	}
	
	/**
	 * Clean and push under one lock, so only the newest copy of a badge waits and no writer can
	 * pop the old one between.
	 */
	private void queueBadge(Feed fi) {
		String TAG2 = TAG + ".queueBadge";
		
		AppData.logDebug(TAG2, "Adding feed to database queue: " + fi.getTag());
		synchronized(putBadgeQueue.putBadgeStack) {
			putBadgeQueue.clean(fi);
			putBadgeQueue.queue(fi);
		}
	}
	
	/**
	 * Body of each writer thread: pops badges off the shared stack and writes them, waiting on the
	 * stack while it is empty or stopped, until interrupted.
	 */
	private class BadgeQueueManager implements Runnable {
		public void run() {
			String TAG2 = TAG + ".BadgeQueueManager.run";
			Feed fi = null;
			long now = 0;			
			ContentValues cv = null;
			SQLiteDatabase db = null;
			Feed cachedItem = null;
			String[] whereArgs = new String[1];
			
			db = dbHelper.getWritableDatabase();
			
			try {
				do {
					// Look for the next badge in the queue and write it to the database
					if (putBadgeQueue.putBadgeStack.size() != 0 && !stopped) {
						fi = null;
						
						synchronized(putBadgeQueue.putBadgeStack) {
							if (putBadgeQueue.putBadgeStack.size() > 0) {
								fi = putBadgeQueue.putBadgeStack.pop();
							}
						}
						
						if (fi != null) {
							// The timestamp is the time of this write, not of putBadge;
							// deleteExpired measures age from it.
							now = System.currentTimeMillis();
							cv = new ContentValues();
							cv.put(BFBadge.BADGE_ID, fi.getTag());
							cv.put(BFBadge.NAME, fi.getName());
							cv.put(BFBadge.TYPE, fi.getType());
							cv.put(BFBadge.URI, fi.getUri());							
							cv.put(BFBadge.IMAGE, fi.getImage());
							cv.put(BFBadge.IMAGEV2, fi.getImageV2());
							cv.put(BFBadge.WIDGET_IMAGE, fi.getWidgetImage());
							cv.put(BFBadge.TIMESTAMP, now);
							
							// Insert or update is chosen by reading the row first, since the
							// unique index makes a plain insert of an existing id fail.
							cachedItem = getBadgeFromDatabase(fi.getTag());
							try {
								if (cachedItem == null) {
									AppData.logDebug(TAG2, "Inserting Feed: " + fi.toString());
									db.insertOrThrow(BFBadge.TABLE_NAME, null, cv);									
								}
								else {
									AppData.logDebug(TAG2, "Updating Feed: " + fi.toString());
									whereArgs[0] = fi.getTag();
									db.update(BFBadge.TABLE_NAME, cv, BFBadge.BADGE_ID + " = ?", whereArgs);
								}
							}
							catch(SQLiteException ex) {
								// A failed write is only logged: the badge was already popped and
								// is not queued again, though badgeMap still holds it.
								AppData.logError(TAG2, "Error writing to the database", ex);
							}
						}
					}
					else synchronized(putBadgeQueue.putBadgeStack) {
						// Re-checking while holding the monitor keeps a push and notifyAll from
						// slipping between the check and wait.
						if (putBadgeQueue.putBadgeStack.size() == 0 || stopped) {
							// Woken by notifyAll from queue or startBackgroundTasks; an interrupt
							// here, or one seen by Thread.interrupted, ends run.
							putBadgeQueue.putBadgeStack.wait();
						}
					}
				}
				while (!Thread.interrupted());
			}
			catch(InterruptedException ex) {
			}
		}
	}
	
	/**
	 * Last-in first-out, so the most recently queued badge is written first; both methods lock the
	 * stack itself.
	 */
	private class PutBadgeQueue {
		private Stack<Feed> putBadgeStack = new Stack<Feed>();
		
		/**
		 * A tag already queued is not pushed twice; through queueBadge, clean has already removed
		 * such entries.
		 */
		public void queue(Feed item) {
			synchronized(putBadgeStack) {
				for (Feed aItem : putBadgeStack) {
					if (aItem.getTag().equals(item.getTag())) {
						return;
					}
				}
				
				putBadgeStack.push(item);
				// Wakes every waiting writer; those that lose the race for the item re-check and
				// wait again.
				putBadgeStack.notifyAll();
			}
		}
		
		/**
		 * The index only advances when nothing was removed, so adjacent matches are not skipped:
		 * tags [a, a, b] with item a become [a, b], then [b].
		 */
		public void clean(Feed item) {
			synchronized(putBadgeStack) {
				int i = 0;
				while (i < putBadgeStack.size()) {
					if (putBadgeStack.get(i).getTag().equals(item.getTag())) {
						putBadgeStack.remove(i);
					}
					else {
						i++;
					}
				}
			}
		}
	}
	
	/**
	 * Pending badges stay on the stack; writers finish any write in progress, then wait on their
	 * next pass.
	 */
	public void stopBackgroundTasks() {
		stopped = true;
	}

	/**
	 * Stopped writers sleep in wait and would not see the cleared flag until the next push
	 * notifies them.
	 */
	public void startBackgroundTasks() {
		stopped = false;
		
		synchronized(putBadgeQueue.putBadgeStack) {
			putBadgeQueue.putBadgeStack.notifyAll();
		}
	}
	
	/**
	 * Polls every 100 ms until the stack is empty or writers are stopped, then waits on the image
	 * store; interrupts during sleep are ignored.
	 */
	public void waitForBackgroundTasksToFinish() {
		while (putBadgeQueue.putBadgeStack.size() > 0 && !stopped) {
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {}
		}
		
		bfImageData.waitForBackgroundTasksToFinish();
	}
	
	protected void cacheBadge(Feed fi) {
		badgeMap.put(fi.getTag(), fi);
	}
			
	/**
	 * Cloned first so the caller's later edits reach neither cache nor queue; the same clone is
	 * cached and queued.
	 */
	public void putBadge(Feed badge) {
		String TAG2 = TAG + ".putBadge";

		if (badge != null) {
			badge = badge.clone();
			cacheBadge(badge);
			queueBadge(badge);
		}
		else {
			AppData.logWarn(TAG2, "Invalid null parameter given: badge=" + (badge == null ? "null" : badge.toString()));
		}
	}

	/**
	 * Checks badgeMap, then the table, caching a row found there; the caller always gets a clone.
	 * Null input or no row gives null.
	 */
	public Feed getBadge(String feed) {
		String TAG2 = TAG + ".getTag";
		Feed fi = null;
		
		if (feed != null) {			
			fi = badgeMap.get(feed);
			if (fi == null) {
				fi = getBadgeFromDatabase(feed);
				if (fi != null) {
					cacheBadge(fi);
					fi = fi.clone();
				}
			}
			else {
				AppData.logDebug(TAG2, "Feed found in badgeMap: feed=" + fi.toString());
				fi = fi.clone();
			}
		}
		else {
			AppData.logWarn(TAG2, "Invalid null parameter given: badgeId=" + (feed == null ? "null" : feed));
		}
		
		return fi;
	}
	
	/**
	 * Reads one row by badge id, or returns null if none; the timestamp column is not read.
	 */
	private Feed getBadgeFromDatabase(String feed) {
		String TAG2 = TAG + ".getBadgeFromDatabase";
		String[] selectionArgs = new String[1];
		Cursor cursor = null;
		Feed fi = null;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		selectionArgs[0] = feed;

		AppData.logDebug(TAG2, "Querying Feed: " +
				"SELECT " +				
				BFBadge.BADGE_ID + ", " +
				BFBadge.NAME + ", " +
				BFBadge.TYPE + ", " +
				BFBadge.URI + ", " +
				BFBadge.IMAGE + ", " +
				BFBadge.IMAGEV2 + ", " +
				BFBadge.WIDGET_IMAGE +				
				" FROM " + BFBadge.TABLE_NAME +
				" WHERE " + BFBadge.BADGE_ID + " = ?, feed=" + feed);

		// The getString indexes 0 to 6 below follow this column order, so the two must change
		// together.
		cursor = db.rawQuery(
				"SELECT " +
				BFBadge.BADGE_ID + ", " +
				BFBadge.NAME + ", " +
				BFBadge.TYPE + ", " +
				BFBadge.URI + ", " +
				BFBadge.IMAGE + ", " +
				BFBadge.IMAGEV2 + ", " +
				BFBadge.WIDGET_IMAGE +			
				" FROM " + BFBadge.TABLE_NAME +
				" WHERE " + BFBadge.BADGE_ID + " = ?",
				selectionArgs);

		if (cursor != null) {			
			try {
				if (cursor.moveToFirst()) {
					fi = new Feed();
					fi.setTag(cursor.getString(0));
					fi.setName(cursor.getString(1));
					fi.setType(cursor.getString(2));
					fi.setUri(cursor.getString(3));
					fi.setImage(cursor.getString(4));	
					fi.setImageV2(cursor.getString(5));	
					fi.setWidgetImage(cursor.getString(6));	
					
					AppData.logDebug(TAG2, "Feed found in database: feed=" + fi.toString());
				}
				else {
					AppData.logDebug(TAG2, "Feed not found in database: badgeId=" + feed);					
				}
			}
			finally {
				cursor.close();
			}
		}
		
		return fi;
	}

	/**
	 * Three keys per row from badge id, BFImage.BADGE_LAST_UPDATED and each of image, imageV2 and
	 * widgetImage; the set merges equal keys.
	 */
	public HashSet<String> getImageListFromDatabase() {
		String TAG2 = TAG + ".getImageListFromDatabase";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		HashSet<String> imageList = new HashSet<String>();
		// Reused for every column; setUrl ignores null, so a null column repeats the previous url,
		// which the set absorbs.
		BFImage.ImageKeyParts imageKeyParts = new BFImage.ImageKeyParts();
		
		AppData.logDebug(TAG2, "Querying image list: SELECT " + BFBadge.BADGE_ID + ", " + BFBadge.IMAGE + ", " + BFBadge.IMAGEV2 + ", " + BFBadge.WIDGET_IMAGE + " FROM " + BFBadge.TABLE_NAME);
		cursor = db.rawQuery(
				"SELECT " + BFBadge.BADGE_ID + ", " + BFBadge.IMAGE + ", " + BFBadge.IMAGEV2 + ", " + BFBadge.WIDGET_IMAGE + " FROM " + BFBadge.TABLE_NAME,
				new String[0]);
		
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						// Add the 'image' key
						try {
							imageKeyParts.setItemId(cursor.getString(0));
							imageKeyParts.setLastUpdated(BFImage.BADGE_LAST_UPDATED);
							imageKeyParts.setUrl(cursor.getString(1));
							
							imageList.add(imageKeyParts.getKey());
						}
						finally {}
						
						// Add the 'imageV2' key
						try {
							imageKeyParts.setItemId(cursor.getString(0));
							imageKeyParts.setLastUpdated(BFImage.BADGE_LAST_UPDATED);
							imageKeyParts.setUrl(cursor.getString(2));
							
							imageList.add(imageKeyParts.getKey());
						}
						finally {}

						// Add the 'widgetImage' key
						try {
							imageKeyParts.setItemId(cursor.getString(0));
							imageKeyParts.setLastUpdated(BFImage.BADGE_LAST_UPDATED);
							imageKeyParts.setUrl(cursor.getString(3));
							
							imageList.add(imageKeyParts.getKey());
						}
						finally {}
					} while(cursor.moveToNext());
				}
			}
			finally {
				cursor.close();
			}
		}
		
		AppData.logDebug(TAG2, "Images returned: " + imageList.size());
		
		return imageList;		
	}
	
	private ConcurrentHashMap<String,Feed> getAllBadgesFromDatabase() {
		String TAG2 = TAG + ".getAllBadgesFromDatabase";
		ConcurrentHashMap<String,Feed> badgeMap = new ConcurrentHashMap<String,Feed>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		Feed fi = null;				
		
		AppData.logDebug(TAG2, "Querying Feed: " +
				"SELECT " +				
				BFBadge.BADGE_ID + ", " +
				BFBadge.NAME + ", " +
				BFBadge.TYPE + ", " +
				BFBadge.URI + ", " +
				BFBadge.IMAGE + ", " +
				BFBadge.IMAGEV2 + ", " +
				BFBadge.WIDGET_IMAGE +				
				" FROM " + BFBadge.TABLE_NAME);

		cursor = db.rawQuery(
				"SELECT " +
				BFBadge.BADGE_ID + ", " +
				BFBadge.NAME + ", " +
				BFBadge.TYPE + ", " +
				BFBadge.URI + ", " +
				BFBadge.IMAGE + ", " +
				BFBadge.IMAGEV2 + ", " +
				BFBadge.WIDGET_IMAGE +	
				" FROM " + BFBadge.TABLE_NAME,
				new String[0]);

		if (cursor != null) {			
			try {
				if (cursor.moveToFirst()) {
					do {
						fi = new Feed();
						fi.setTag(cursor.getString(0));
						fi.setName(cursor.getString(1));
						fi.setType(cursor.getString(2));
						fi.setUri(cursor.getString(3));
						fi.setImage(cursor.getString(4));
						fi.setImageV2(cursor.getString(5));
						fi.setWidgetImage(cursor.getString(6));
						
						badgeMap.put(fi.getTag(), fi);
					}
					while(cursor.moveToNext());
				}
			}
			finally {
				cursor.close();
			}
		}
		
		return badgeMap;
	}
	
	/**
	 * Deletes every row, then clears badgeMap under syncObject; badges still on the write stack
	 * are left there.
	 */
	public void deleteAll() {
		String TAG2 = TAG + ".deleteAll";
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		AppData.logDebug(TAG2, "Deleting all items");

		db.delete(BFBadge.TABLE_NAME, null, null);
		
		synchronized(syncObject) {
			badgeMap.clear();
		}
	}
	
	/**
	 * cacheInterval is in milliseconds: now 10,000 and interval 3,000 give cutoff 7,000, and rows
	 * written before it go.
	 */
	public void deleteExpired(int cacheInterval) {
		String TAG2 = TAG + ".deleteExpired";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		List<String> keyList = new ArrayList<String>();
		String key = "";
		
		AppData.logDebug(TAG2, "Deleting expired items: cacheInterval=" + cacheInterval);
		cursor = db.rawQuery(
				"SELECT " + BFBadge.BADGE_ID + " FROM " + BFBadge.TABLE_NAME + " WHERE " + BFBadge.TIMESTAMP + " < ?", 
				new String[]{String.valueOf(System.currentTimeMillis() - cacheInterval)});
		
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						key = cursor.getString(0);
						keyList.add(key);
					} while(cursor.moveToNext());
				}
			}
			finally {
				cursor.close();
			}
		}
		
		if (keyList.size() > 0) {
			delete(keyList);
		}
	}
	
	/**
	 * Collects the same key set as getImageListFromDatabase, logging each key, and passes it with
	 * cacheInterval to the image store's deleteExpiredExceptList for badge images.
	 */
	public void deleteImagesNotLinked(int cacheInterval) {
		String TAG2 = TAG + ".deleteImagesNotLinked";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		HashSet<String> idList = new HashSet<String>();
		BFImage.ImageKeyParts imageKeyParts = new BFImage.ImageKeyParts();
		
		AppData.logDebug(TAG2, "Querying items linked: SELECT " + BFBadge.BADGE_ID + ", " + BFBadge.IMAGE + ", " + BFBadge.IMAGEV2 + ", " + BFBadge.WIDGET_IMAGE + " FROM " + BFBadge.TABLE_NAME);
		cursor = db.rawQuery(
				"SELECT " + BFBadge.BADGE_ID + ", " + BFBadge.IMAGE + ", " + BFBadge.IMAGEV2 + ", " + BFBadge.WIDGET_IMAGE + " FROM " + BFBadge.TABLE_NAME,
				new String[0]);
		
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						try {
							imageKeyParts.setItemId(cursor.getString(0));
							imageKeyParts.setLastUpdated(BFImage.BADGE_LAST_UPDATED);
							imageKeyParts.setUrl(cursor.getString(1));
							
							idList.add(imageKeyParts.getKey());
							
							AppData.logDebug(TAG2, "  Added image key: " + imageKeyParts.getKey() + ", id: " + imageKeyParts.getItemId());
						}
						finally {}
						
						try {
							// Add the 'imageV2' key
							imageKeyParts.setItemId(cursor.getString(0));
							imageKeyParts.setLastUpdated(BFImage.BADGE_LAST_UPDATED);
							imageKeyParts.setUrl(cursor.getString(2));
							
							idList.add(imageKeyParts.getKey());
							
							AppData.logDebug(TAG2, "  Added image key: " + imageKeyParts.getKey() + ", id: " + imageKeyParts.getItemId());
						}
						finally {}
						
						try {
							// Add the 'widgetImage' key
							imageKeyParts.setItemId(cursor.getString(0));
							imageKeyParts.setLastUpdated(BFImage.BADGE_LAST_UPDATED);
							imageKeyParts.setUrl(cursor.getString(3));
							
							idList.add(imageKeyParts.getKey());
							
							AppData.logDebug(TAG2, "  Added image key: " + imageKeyParts.getKey() + ", id: " + imageKeyParts.getItemId());
						}
						finally {}
					} while(cursor.moveToNext());
				}
			}
			finally {
				cursor.close();
			}
		}
		
		AppData.logDebug(TAG2, "List of linked ids: " + idList.toString());

		bfImageData.deleteExpiredExceptList(BFImage.ImageType.Badge, cacheInterval, idList);
	}
	
	/**
	 * Each id is deleted by its own statement and dropped from badgeMap; ids with no row change
	 * nothing.
	 */
	public void delete(List<String> idList) {
		String TAG2 = TAG + ".delete";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		AppData.logDebug(TAG2, "Deleting items:");
		for(String id : idList) {
			String[] whereArgs = {id};
			
			AppData.logDebug(TAG2, "  Deleting item id: " + id);
			db.delete(BFBadge.TABLE_NAME, BFBadge.BADGE_ID + " = ?", whereArgs);
			
			badgeMap.remove(id);
		}			
	}
}
