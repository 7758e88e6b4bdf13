/*
 * Keeps buzz records in memory and stores them in an SQLite table through background writer
 * threads, tracking bookmark times in a separate map. getInstance lazily builds one instance per
 * database name. It starts the writer threads and preloads both maps from the table. Reads try the
 * maps first and fall back to a row query. Writes go through putBuzz, which settles the bookmark
 * value, caches a clone and pushes it onto a shared stack that the writers pop to insert or update
 * rows. When the table is dropped, bookmarked rows are serialized to a file on external storage,
 * and the next tableCreate inserts them again.
 */
package com.velvera.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BFBuzzData {

	/**
	 * File name joined to the external cache directory in getBookmarkFileName; the file holds
	 * serialized bookmarks between a table drop and the next table create.
	 */
	private static final String BOOKMARK_FILE_NAME = "bookmarks";

	/**
	 * Three statements joined by semicolons; tableCreate splits them because execSQL runs one
	 * statement per call. bookmarked holds 0 when not bookmarked, otherwise the millisecond time
	 * of bookmarking, and timestamp is the write time that deleteExpired compares against.
	 */
	private static final String TABLE_CREATE = 
			"CREATE TABLE bfBuzz ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "buzzId TEXT NOT NULL, "
			+ "name TEXT, "
			+ "blurb TEXT, "
			+ "thumbnail TEXT, "
			+ "uri TEXT, "
			+ "link TEXT, "
			+ "lastUpdated TEXT, "
			+ "json TEXT, "
			+ "bookmarked INTEGER NOT NULL, "
			+ "timestamp INTEGER NOT NULL); "
			+ "CREATE UNIQUE INDEX IF NOT EXISTS buzzIdIdx ON bfBuzz (buzzId); "
			+ "CREATE INDEX IF NOT EXISTS bookmarkedTimestampIdx ON bfBuzz (bookmarked, timestamp);";

	private static final String TABLE_DROP = "DROP TABLE IF EXISTS bfBuzz";

	private static final String TAG = BFBuzzData.class.getSimpleName();

	/**
	 * Guards instance creation, the static migration list, the bookmark file writes and the map
	 * clearing in deleteAll.
	 */
	private static final Object syncObject = new Object();

	/**
	 * One instance per database name, read without locking on the fast path of getInstance.
	 */
	private static ConcurrentHashMap<String, BFBuzzData> bfBuzzDataMap = new ConcurrentHashMap<String, BFBuzzData>();
	
	/**
	 * Bookmarked rows read by tableDrop and kept until tableCreate restores them; tableCreate
	 * fills it from the media file when it is null and sets it back to null after restoring.
	 */
	private static List<Buzz> dbUpdateBookmarkedBuzzList = null;

	private SQLiteOpenHelper dbHelper;
	/**
	 * Every buzz read or written, keyed by id; putBuzz stores a clone here, and getBuzz hands out
	 * a clone on a hit.
	 */
	private ConcurrentHashMap<String, Buzz> buzzMap = null;
	/**
	 * Ids whose bookmarked value is above 0, mapped to that value; isBookmarked and
	 * getBookmarkedList read only this map.
	 */
	private ConcurrentHashMap<String, Long> bookmarkedMap = null;
	private BFImageData bfImageData;
	private BFPageData bfPageData;
	private PutBuzzQueue putBuzzQueue;
	private Thread[] putBuzzThreads;
	/**
	 * When true, writer threads wait instead of popping; startBackgroundTasks clears it and wakes
	 * them.
	 */
	private boolean stopped = false;

	private BFBuzzData() {
	}

	/**
	 * Double-checked lookup: a miss locks syncObject and looks again, so two threads cannot both
	 * build an instance for one name. The instance is put in the map only after its threads start
	 * and both maps load, so no caller sees it half built. With reset on an existing instance,
	 * only the helper and the image and page stores are swapped; maps and threads stay as they
	 * are. On first creation, reset has no effect.
	 */
	protected static BFBuzzData getInstance(String databaseName, SQLiteOpenHelper dbHelper, boolean reset) {
		BFBuzzData bfBuzzData = bfBuzzDataMap.get(databaseName);

		if (bfBuzzData == null) {
			synchronized (syncObject) {
				bfBuzzData = bfBuzzDataMap.get(databaseName);

				if (bfBuzzData == null) {
					AppData.logDebug(TAG, "Creating BFBuzzData instance for " + databaseName);

					bfBuzzData = new BFBuzzData();

					bfBuzzData.dbHelper = dbHelper;
					bfBuzzData.bfImageData = BFImageData.getInstance(databaseName, dbHelper);
					bfBuzzData.bfPageData = BFPageData.getInstance(databaseName, dbHelper);
					
					// Must exist before the threads start, since each writer's run reads
					// putBuzzQueue.putBuzzStack straight away.
					bfBuzzData.putBuzzQueue = bfBuzzData.new PutBuzzQueue();
					bfBuzzData.putBuzzThreads = new Thread[AppData.DATABASE_TABLE_WRITE_THREADS]; 
					for (int i = 0; i < bfBuzzData.putBuzzThreads.length; i++) {
						// AppData.DATABASE_TABLE_WRITE_THREADS writers share the one stack.
						bfBuzzData.putBuzzThreads[i] = new Thread(bfBuzzData.new PutBuzzQueueManager());
						bfBuzzData.putBuzzThreads[i].setPriority(Thread.NORM_PRIORITY - 1); // slightly below normal priority
						bfBuzzData.putBuzzThreads[i].start();
					}
	
					// The writers are already running here, but they wait because the stack is
					// still empty.
					bfBuzzData.buzzMap = bfBuzzData.getAllBuzzFromDatabase();
					bfBuzzData.bookmarkedMap = bfBuzzData.getAllBookmarksFromDatabase();
	
					bfBuzzDataMap.put(databaseName, bfBuzzData);
				}
			}
		} else if (reset) {
			// If instance already exists but reset = true, update the dbHelper field references to new instances
			synchronized (syncObject) {
				bfBuzzData.dbHelper = dbHelper;
				bfBuzzData.bfImageData = BFImageData.getInstance(databaseName, dbHelper, reset);
				bfBuzzData.bfPageData = BFPageData.getInstance(databaseName, dbHelper, reset);
			}
		}

		return bfBuzzData;
	}

	protected static BFBuzzData getInstance(String databaseName, SQLiteOpenHelper dbHelper) {
		return getInstance(databaseName, dbHelper, false);
	}

	/**
	 * Static because it runs against the database being built, with no instance. After creating
	 * the table and indexes, it restores bookmarks from the list tableDrop left in memory, or
	 * otherwise from the media file.
	 */
	protected static void tableCreate(SQLiteDatabase db) {
		String TAG = BFBuzzData.TAG + ".tableCreate";

		// split drops the trailing empty piece after the final semicolon, and the trim check skips
		// any piece holding only whitespace.
		for (String statement : TABLE_CREATE.split(";")) {
			if (statement.trim().length() > 0) {
				db.execSQL(statement);
			}
		}
				
		synchronized (syncObject) {
			if (dbUpdateBookmarkedBuzzList == null) {
				AppData.logInfo(TAG, "Bookmark map is empty; attempting to load from media...");
				dbUpdateBookmarkedBuzzList = BFBuzzData.loadBookmarksFromMedia();	
				if (dbUpdateBookmarkedBuzzList != null) {
					AppData.logInfo(TAG, "Loaded " + dbUpdateBookmarkedBuzzList.size() + " bookmarks from media"); 
				} else {
					AppData.logInfo(TAG, "No bookmarks found on media; nothing to restore"); 
				}
			} else {
				AppData.logInfo(TAG, "Found " + dbUpdateBookmarkedBuzzList.size() + " bookmarks in memory map");
			}
			
			// Set back to null so a later tableCreate reads the media file instead of inserting
			// this same list again.
			if (dbUpdateBookmarkedBuzzList != null) {
				BFBuzzData.restoreBookmarks(db, dbUpdateBookmarkedBuzzList);
				dbUpdateBookmarkedBuzzList = null;
			}
		}
	}

	/**
	 * Before dropping, reads the bookmarked rows with three schemas in turn: the current one, one
	 * with category through body columns, then the bfItem table. Each fallback runs only when the
	 * previous query throws SQLiteException, for example on a missing column. If all three throw,
	 * the field keeps its previous value.
	 */
	protected static void tableDrop(SQLiteDatabase db) {
		String TAG = BFBuzzData.TAG + ".tableDrop";
		
		// Migrate bookmarks
		synchronized (syncObject) {
			try {
				dbUpdateBookmarkedBuzzList = BFBuzzData.getAllBookmarkedBuzzFromDatabase(db);
			} catch (SQLiteException e) {
				AppData.logError(TAG, "Error reading from the database", e);
				
				// See if old table exists
				AppData.logInfo(TAG, "Trying old table schema...");
				try {
					dbUpdateBookmarkedBuzzList = BFBuzzData.getAllBookmarkedBuzzFromDatabaseOldTable(db);					
				} catch (SQLiteException e2) {
					AppData.logError(TAG, "Error reading from the database", e2);
					
					AppData.logInfo(TAG, "Trying older table schema...");
					try {
						dbUpdateBookmarkedBuzzList = BFBuzzData.getAllBookmarkedBuzzFromDatabaseOldTable2(db);	
					} catch (SQLiteException e3) {
						AppData.logError(TAG, "Error reading from the database", e3);
					}
				}
			}
			
			if (dbUpdateBookmarkedBuzzList != null) {
				AppData.logInfo(TAG, "Migrating " + dbUpdateBookmarkedBuzzList.size() + " bookmarks...");
				for (Buzz buzz : dbUpdateBookmarkedBuzzList) {
					AppData.logInfo(TAG, "  " + buzz.getName());
				}
				// Written to the media file as well as kept in memory, so tableCreate can restore
				// the bookmarks even in a later process.
				BFBuzzData.saveBookmarksToMedia(dbUpdateBookmarkedBuzzList);
			} else {
				AppData.logInfo(TAG, "No bookmarks found to migrate");
			}
		}

		// Runs whether or not any of the reads succeeded.
		db.execSQL(TABLE_DROP);
	}

	/**
	 * Same parts (id, lastUpdated, thumbnail) that getImageListFromDatabase and
	 * deleteImagesNotLinked use, so the keys match.
	 */
	public static BFImage.ImageKeyParts getBuzzImageKey(String buzzId, String lastUpdated, String thumbnail) {
		return new BFImage.ImageKeyParts(buzzId, lastUpdated, thumbnail);
	}

	/**
	 * Last-in-first-out stack shared by all writers; its monitor is also the wait and notify
	 * object for them.
	 */
	private class PutBuzzQueue {
		private Stack<PutBuzz> putBuzzStack = new Stack<BFBuzzData.PutBuzz>();
		
		/**
		 * Scans the whole stack under its lock. Because queuePutBuzz calls clean first, a match
		 * here means another thread pushed the same id in between, and that entry is kept instead.
		 * notifyAll wakes every waiting writer; only one will pop this entry.
		 */
		public void queue(PutBuzz putBuzz) {
			// Prevent duplicates
			synchronized (putBuzzStack) {
				for (PutBuzz aPutBuzzStack : putBuzzStack) {
					if (aPutBuzzStack.buzz.getId().equals(putBuzz.buzz.getId())) {
						// Already in the queue; skip it
						return;					
					}
				}
				
				putBuzzStack.push(putBuzz);
				putBuzzStack.notifyAll();
			}
		}
		
		/**
		 * The index advances only when nothing is removed, since remove shifts later entries down.
		 * Example with [A, B, A] cleaned for A: i=0 removes, giving [B, A]; i=0 is B, so i=1; i=1
		 * removes, giving [B].
		 */
		public void clean(PutBuzz putBuzz) {
			// Clean queue so that only latest state is stored in database
			synchronized (putBuzzStack) {
				for (int i = 0; i < putBuzzStack.size();) {
					if (putBuzzStack.get(i).buzz.getId().equals(putBuzz.buzz.getId())) {
						// Already in the queue; pop it out
						putBuzzStack.remove(i);					
					} else {
						i++;
					}
				}
			}
		}
	}
	
	/**
	 * A snapshot of a buzz plus the time putBuzz ran, which becomes the row's timestamp column.
	 */
	private class PutBuzz {
		Buzz buzz;
		long timestamp;
		
		PutBuzz(Buzz buzz, long timestamp) {
			this.buzz = buzz;
			this.timestamp = timestamp;
		}
	}
	
	private class PutBuzzQueueManager implements Runnable {
		/**
		 * Opens the writable database once per thread and loops until interrupted. Each pass
		 * either waits on an empty or stopped stack, or pops the newest entry and writes it: it
		 * inserts when no row exists, updates when the stored row differs by Buzz.equals, and does
		 * nothing when they are equal.
		 */
		public void run() {
			String TAG = BFBuzzData.TAG + ".PutBuzzQueueManager.run";

			SQLiteDatabase db = dbHelper.getWritableDatabase(); 
			
			try {
				while (true) {
					if (putBuzzQueue.putBuzzStack.size() == 0 || stopped) {
						synchronized(putBuzzQueue.putBuzzStack) {
							// Rechecked inside the lock so a push between the unlocked check and
							// wait cannot be missed.
							if (putBuzzQueue.putBuzzStack.size() == 0 || stopped) {
								putBuzzQueue.putBuzzStack.wait();
							}
						}
					} else {
						PutBuzz putBuzz = null;
						synchronized(putBuzzQueue.putBuzzStack) {
							// Another writer may have taken the last entry since the unlocked size
							// check, so putBuzz can stay null.
							if (putBuzzQueue.putBuzzStack.size() > 0) {
								putBuzz = putBuzzQueue.putBuzzStack.pop();
							}
						}
						
						if (putBuzz != null) {
							ContentValues cv = new ContentValues();
							cv.put("buzzId", putBuzz.buzz.getId());
							cv.put("name", putBuzz.buzz.getName());
							cv.put("blurb", putBuzz.buzz.getBlurb());
							cv.put("thumbnail", putBuzz.buzz.getThumbnail());
							cv.put("uri", putBuzz.buzz.getUri());
							cv.put("link", putBuzz.buzz.getLink());
							cv.put("lastUpdated", putBuzz.buzz.getLastUpdated());
							cv.put("json", putBuzz.buzz.getJson());
							cv.put("bookmarked", putBuzz.buzz.getBookmarked());
							cv.put("timestamp", putBuzz.timestamp);

							// Compares against the stored row rather than buzzMap, because putBuzz
							// has already cached this same snapshot there. If the row's JSON fails
							// to parse, this returns null, and the insert then hits the unique
							// buzzId index and throws. That error is logged below.
							Buzz cachedBuzz = getBuzzFromDatabase(putBuzz.buzz.getId());
							
							try {
								if (cachedBuzz == null) {
									// Insert
									AppData.logDebug(TAG, "Inserting Buzz: " + putBuzz.buzz.toString());
									db.insertOrThrow("bfBuzz", null, cv);
								} else if (!cachedBuzz.equals(putBuzz.buzz)) {
									// Update
									AppData.logDebug(TAG, "Updating Buzz: " + putBuzz.buzz.toString());
									String buzzId[] = {putBuzz.buzz.getId()};
									db.update("bfBuzz", cv, "buzzId = ?", buzzId);
								}
							} catch (SQLiteException e) {
								AppData.logError(TAG, "Error writing to the database", e);
							}
						}
					}
					
					// Thread.interrupted also clears the flag; an interrupt during wait leaves
					// through the catch below instead.
					if (Thread.interrupted()) {
						break;
					}
				}
		    } catch (InterruptedException e) {
		    }
		}
	}
	
	/**
	 * Only sets the flag. A write already popped still finishes, and entries pushed meanwhile stay
	 * on the stack until startBackgroundTasks.
	 */
	public void stopBackgroundTasks() {
		stopped = true;
	}
	
	public void startBackgroundTasks() {
		stopped = false;
		// notifyAll must be called while holding the stack's monitor, which is why the lock is
		// taken here.
		synchronized (putBuzzQueue.putBuzzStack) {
			putBuzzQueue.putBuzzStack.notifyAll();
		}
	}
	
	/**
	 * Polls every 100 ms until the stack is empty or the writers are stopped. An empty stack can
	 * still mean a popped write is in progress. Interrupts during sleep are ignored and polling
	 * goes on. It then waits on the image store and the page store in turn.
	 */
	public void waitForBackgroundTasksToFinish() {
		while (putBuzzQueue.putBuzzStack.size() > 0 && !stopped) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) { }
		}
		bfImageData.waitForBackgroundTasksToFinish();
		bfPageData.waitForBackgroundTasksToFinish();
	}
	
	/**
	 * Stores the given object itself; callers that need isolation pass a clone.
	 */
	protected void cacheBuzz(Buzz buzz) {
		buzzMap.put(buzz.getId(), buzz);
	}

	/**
	 * bookmarkedStatus 0 keeps the current state, 1 bookmarks, 2 removes the bookmark, and any
	 * other value leaves bookmarked at 0. Example: a buzz carrying 0 with status 1 gets the
	 * current time T. Calling status 1 again on that object keeps T, so getBookmarkedList orders
	 * by the first bookmark time.
	 */
	private void putBuzz(Buzz buzz, int bookmarkedStatus) {
		String TAG = BFBuzzData.TAG + ".putBuzz";
		
		if (buzz != null) {
			long timestamp = System.currentTimeMillis();
			
			// Get bookmarked value
			long bookmarked = 0;
			// For status 0 the lookup order is bookmarkedMap, then the cached buzz, then the
			// passed object. So a freshly fetched buzz carrying 0 keeps a stored time T instead of
			// losing its bookmark.
			Long bookmarkedInMaps = bookmarkedMap.get(buzz.getId());
			if (bookmarkedInMaps == null) {
				Buzz tempBuzz = buzzMap.get(buzz.getId());
				if (tempBuzz != null) {
					bookmarkedInMaps = tempBuzz.getBookmarked();
				}
			}
			if (bookmarkedStatus == 0) {
				// keep status quo
				if (bookmarkedInMaps != null) {
					bookmarked = bookmarkedInMaps;
				} else {
					bookmarked = buzz.getBookmarked();
				}
			} else if (bookmarkedStatus == 1) {
				// bookmark timestamp
				if (buzz.getBookmarked() <= 0) {
					// 1st bookmark; set timestamp
					bookmarked = timestamp;
				} else {
					// keep status quo
					bookmarked = buzz.getBookmarked();
				}
			} else if (bookmarkedStatus == 2) {
				// remove bookmark
				bookmarked = 0;
			}
			
			// Written into the caller's object too, which is what setBookmarked reads back for its
			// return value.
			buzz.setBookmarked(bookmarked);
		
			// bookmarkedMap is updated here, before the row is written, so isBookmarked reflects
			// the change at once.
			if (bookmarked > 0) {
				bookmarkedMap.put(buzz.getId(), bookmarked);
			} else {
				bookmarkedMap.remove(buzz.getId());
			}

			// The clone is both cached and queued, so later edits to the caller's object don't
			// reach either.
			Buzz buzzClone = buzz.clone();
				
			// Store in buzzMap
			cacheBuzz(buzzClone);
					
			PutBuzz putBuzz = new PutBuzz(buzzClone, timestamp);
			queuePutBuzz(putBuzz);
		} else {
			AppData.logWarn(TAG, "Invalid null parameter given: buzz=" + (buzz == null ? "null" : buzz.toString()));
		}	
	}

	private void queuePutBuzz(PutBuzz putBuzz) {
		String TAG = BFBuzzData.TAG + ".queuePutBuzz";
		
		AppData.logDebug(TAG, "Adding buzz to database queue: " + putBuzz.buzz.getId());

		// Removes older pending snapshots for this id first, so only the newest state is written;
		// clean and queue lock separately.
		putBuzzQueue.clean(putBuzz);	
		putBuzzQueue.queue(putBuzz);
	}
	
	public void putBuzz(Buzz buzz) {		
		putBuzz(buzz, 0);
	}
	
	/**
	 * A null id logs a warning and returns null. On a database hit, it caches and returns the same
	 * object it read.
	 */
	public Buzz getBuzz(String buzzId) {
		String TAG = BFBuzzData.TAG + ".getBuzz";

		Buzz buzz = null;

		if (buzzId != null) {
			// Look in map
			buzz = buzzMap.get(buzzId);
	
			if (buzz == null) {
				buzz = getBuzzFromDatabase(buzzId);
	
				if (buzz != null) {
					cacheBuzz(buzz);
				}
			} else {
				AppData.logDebug(TAG, "Buzz found in buzzMap: buzz=" + buzz.toString());
				buzz = buzz.clone();
			}
		} else {
			AppData.logWarn(TAG, "Invalid null parameter given: buzzId=" + (buzzId == null ? "null" : buzzId));
		}

		return buzz;
	}

	private Buzz getBuzzFromDatabase(String buzzId) {
		String TAG = BFBuzzData.TAG + ".getBuzzFromDatabase";

		Buzz buzz = null;
		Cursor c = null;
		// Same table as the writers, reached through the helper's writable database.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Query table
		AppData.logDebug(TAG, "Querying Buzz: SELECT buzzId, name, blurb, thumbnail, uri, link, lastUpdated, json, bookmarked FROM bfBuzz WHERE buzzId = ?, buzzId=" + buzzId);

		c = db.rawQuery("SELECT buzzId, name, blurb, thumbnail, uri, link, lastUpdated, json, bookmarked " +
				"FROM bfBuzz " +
				"WHERE buzzId = ?", new String[] {buzzId});

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					buzz = new Buzz();		
					buzz.setId(c.getString(0));
					buzz.setName(c.getString(1));
					buzz.setBlurb(c.getString(2));
					buzz.setThumbnail(c.getString(3));
					buzz.setUri(c.getString(4));
					buzz.setLink(c.getString(5));
					buzz.setLastUpdated(c.getString(6));
					buzz.setJson(c.getString(7));
					buzz.setBookmarked(c.getLong(8));
					
					try {
						// A null or empty json column is not parsed; any other value must parse as
						// a JSON object, or the method returns null.
						if (buzz.getJson() != null && buzz.getJson().length() > 0) {
							buzz.parseBuzz(new JSONObject(buzz.getJson()));
						}
						
						AppData.logDebug(TAG, "Buzz found in database: buzz=" + buzz.toString());
					} catch (JSONException e) {
						AppData.logError(TAG, "Error paring Buzz JSON: " + buzz.getJson(), e);
						buzz = null;	
					}
				} else {
					AppData.logDebug(TAG, "Buzz not found in database: buzzId=" + buzzId);
				}
			} finally {
				c.close();
			}
		}

		return buzz;
	}

	public boolean isBookmarked(String buzzId) {
		return bookmarkedMap.containsKey(buzzId);
	}

	/**
	 * Returns the bookmark state the passed object holds after putBuzz, or false for null.
	 */
	public boolean setBookmarked(Buzz buzz, boolean isBookmarked) {
		String TAG = BFBuzzData.TAG + ".setBookmarked";

		if (buzz != null) {
			if (isBookmarked) {
				putBuzz(buzz, 1);
			} else {
				putBuzz(buzz, 2);
			}
		} else {
			AppData.logWarn(TAG, "Invalid null parameter given: buzz=" + (buzz == null ? "null" : buzz));
		}
		
		return buzz != null && buzz.isBookmarked();
	}
	
	public boolean toggleBookmark(Buzz buzz) {
		String TAG = BFBuzzData.TAG + ".toggleBookmark";
		
		boolean bookmarked = false;
		
		if (buzz != null) {
			// The current state comes from bookmarkedMap, not from the object's own field; the
			// opposite is then applied.
			bookmarked = isBookmarked(buzz.getId());
			bookmarked = setBookmarked(buzz, !bookmarked);
		} else {
			AppData.logWarn(TAG, "Invalid null parameter given: buzz=" + (buzz == null ? "null" : buzz));
		}
		
		return bookmarked;
	}

	public List<Buzz> getBookmarkedList() {
		String TAG = BFBuzzData.TAG + ".getBookmarkedList";

		List<Buzz> buzzList = new ArrayList<Buzz>();		

		// Ids in bookmarkedMap with no cached buzz are left out of the list.
		Set<String> bookmarkedKeys = bookmarkedMap.keySet();
		for (String key : bookmarkedKeys) {
			Buzz buzz = buzzMap.get(key);
			if (buzz != null) {
				buzzList.add(buzz.clone());
			}
		}

		// Order the list, most recently bookmarked first
		Collections.sort(buzzList, new Comparator<Buzz>() {
			public int compare(Buzz b1, Buzz b2) {
				// The long difference is reduced to its sign instead of being cast to int, which
				// could overflow and flip the order. Example: bookmarked values 500 for b1 and 900
				// for b2 give delta 400, so b2 comes first.
				long delta = b2.getBookmarked() - b1.getBookmarked();
				return delta < 0 ? -1 : (delta > 0 ? 1 : 0);
			}
		});

		return buzzList;
	}

	public HashSet<String> getImageListFromDatabase() {
		String TAG = BFBuzzData.TAG + ".getImageListFromDatabase";

		SQLiteDatabase db = dbHelper.getWritableDatabase(); 
		HashSet<String> imageList = new HashSet<String>();

		// Query table
		AppData.logDebug(TAG, "Querying image list: SELECT buzzId, lastUpdated, thumbnail FROM bfBuzz");

		Cursor c = db.rawQuery("SELECT buzzId, lastUpdated, thumbnail " +
				"FROM bfBuzz", new String[0]);

		if (c != null) {
			try {
				// One parts object is reused; getKey runs before the next row overwrites it, so
				// each row's key is added. Equal keys collapse in the set.
				BFImage.ImageKeyParts imageKeyParts = new BFImage.ImageKeyParts();
				
				if (c.moveToFirst()) {
					do {
						imageKeyParts.setItemId(c.getString(0));
						imageKeyParts.setLastUpdated(c.getString(1));
						imageKeyParts.setUrl(c.getString(2));
	
						imageList.add(imageKeyParts.getKey());
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		AppData.logDebug(TAG, "Images returned: " + imageList.size());

		return imageList;
	}

	public HashSet<String> getPageListFromDatabase() {
		String TAG = BFBuzzData.TAG + ".getPageListFromDatabase";

		SQLiteDatabase db = dbHelper.getWritableDatabase(); 
		HashSet<String> pageList = new HashSet<String>();

		// Query table
		AppData.logDebug(TAG, "Querying page list: SELECT buzzId, lastUpdated, uri FROM bfBuzz");

		Cursor c = db.rawQuery("SELECT buzzId, lastUpdated, uri " +
				"FROM bfBuzz", new String[0]);

		if (c != null) {
			try {
				// Same reuse as the image list, with uri in place of thumbnail.
				BFPage.PageKeyParts pageKeyParts = new BFPage.PageKeyParts();
				
				if (c.moveToFirst()) {
					do {
						pageKeyParts.setItemId(c.getString(0));
						pageKeyParts.setLastUpdated(c.getString(1));
						pageKeyParts.setUrl(c.getString(2));
	
						pageList.add(pageKeyParts.getKey());
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		AppData.logDebug(TAG, "Pages returned: " + pageList.size());

		return pageList;
	}

	/**
	 * The local map shadows the field; getInstance assigns the result. A row whose JSON fails to
	 * parse is logged and left out, so the cache never holds it.
	 */
	private ConcurrentHashMap<String, Buzz> getAllBuzzFromDatabase() {
		String TAG = BFBuzzData.TAG + ".getAllBuzzFromDatabase";

		ConcurrentHashMap<String, Buzz> buzzMap = new ConcurrentHashMap<String, Buzz>();

		Cursor c = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Query table
		AppData.logDebug(TAG, "Querying Buzz: SELECT buzzId, name, blurb, thumbnail, uri, link, lastUpdated, json, bookmarked FROM bfBuzz");

		c = db.rawQuery("SELECT buzzId, name, blurb, thumbnail, uri, link, lastUpdated, json, bookmarked " +
				"FROM bfBuzz", new String[0]);

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						Buzz buzz = new Buzz();		
						buzz.setId(c.getString(0));
						buzz.setName(c.getString(1));
						buzz.setBlurb(c.getString(2));
						buzz.setThumbnail(c.getString(3));
						buzz.setUri(c.getString(4));
						buzz.setLink(c.getString(5));
						buzz.setLastUpdated(c.getString(6));
						buzz.setJson(c.getString(7));
						buzz.setBookmarked(c.getLong(8));
	
						try {
							if (buzz.getJson() != null && buzz.getJson().length() > 0) {
								buzz.parseBuzz(new JSONObject(buzz.getJson()));
							}
														
							buzzMap.put(buzz.getId(), buzz);
						} catch (JSONException e) {
							AppData.logError(TAG, "Error paring Buzz JSON: " + buzz.getJson(), e);
						}
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		return buzzMap;
	}

	private ConcurrentHashMap<String, Long> getAllBookmarksFromDatabase() {
		String TAG = BFBuzzData.TAG + ".getAllBookmarksFromDatabase";

		ConcurrentHashMap<String, Long> bookmarkedMap = new ConcurrentHashMap<String, Long>();

		Cursor c = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Query table
		AppData.logDebug(TAG, "Querying Buzz: SELECT buzzId, bookmarked FROM bfBuzz WHERE bookmarked > ?");

		// Android binds the 0 as text; the column's INTEGER affinity turns it into a number, so
		// the comparison is numeric.
		c = db.rawQuery("SELECT buzzId, bookmarked " +
				"FROM bfBuzz " +
				"WHERE bookmarked > ?", new String[] {String.valueOf(0)});

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						String buzzId = c.getString(0);
						Long buzzBookmarked = c.getLong(1);

						bookmarkedMap.put(buzzId, buzzBookmarked);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		return bookmarkedMap;
	}

	/**
	 * Static and given the database directly, so tableDrop can run it with no instance. JSON is
	 * not parsed here; the raw json column is kept for restoreBookmarks to write back.
	 */
	private static List<Buzz> getAllBookmarkedBuzzFromDatabase(SQLiteDatabase db) {
		String TAG = BFBuzzData.TAG + ".getAllBookmarkedBuzzFromDatabase";

		List<Buzz> buzzList = new ArrayList<Buzz>();

		// Query table
		AppData.logDebug(TAG, "Querying Buzz: SELECT buzzId, name, blurb, thumbnail, uri, link, lastUpdated, json, bookmarked FROM bfBuzz WHERE bookmarked > ?");

		Cursor c = db.rawQuery("SELECT buzzId, name, blurb, thumbnail, uri, link, lastUpdated, json, bookmarked " +
				"FROM bfBuzz " + 
				"WHERE bookmarked > ?", new String[] {String.valueOf(0)});

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						Buzz buzz = new Buzz();		
						buzz.setId(c.getString(0));
						buzz.setName(c.getString(1));
						buzz.setBlurb(c.getString(2));
						buzz.setThumbnail(c.getString(3));
						buzz.setUri(c.getString(4));
						buzz.setLink(c.getString(5));
						buzz.setLastUpdated(c.getString(6));
						buzz.setJson(c.getString(7));
						buzz.setBookmarked(c.getLong(8));
											
						buzzList.add(buzz);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		return buzzList;
	}

	/**
	 * Schema with separate category through body columns and no json column; those fields are set
	 * directly, and json stays as a new Buzz leaves it.
	 */
	private static List<Buzz> getAllBookmarkedBuzzFromDatabaseOldTable(SQLiteDatabase db) {
		String TAG = BFBuzzData.TAG + ".getAllBookmarkedBuzzFromDatabase";

		List<Buzz> buzzList = new ArrayList<Buzz>();

		// Query table
		AppData.logDebug(TAG, "Querying Buzz: SELECT buzzId, name, blurb, thumbnail, uri, link, lastUpdated, category, color, position, subtitle, title, size, body, bookmarked FROM bfBuzz WHERE bookmarked > ?");

		Cursor c = db.rawQuery("SELECT buzzId, name, blurb, thumbnail, uri, link, lastUpdated, category, color, position, subtitle, title, size, body, bookmarked " +
				"FROM bfBuzz " +
				"WHERE bookmarked > ?", new String[] {String.valueOf(0)});

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						Buzz buzz = new Buzz();		
						buzz.setId(c.getString(0));
						buzz.setName(c.getString(1));
						buzz.setBlurb(c.getString(2));
						buzz.setThumbnail(c.getString(3));
						buzz.setUri(c.getString(4));
						buzz.setLink(c.getString(5));
						buzz.setLastUpdated(c.getString(6));
						buzz.setCategory(c.getString(7));
						buzz.setColor(c.getString(8));
						buzz.setPosition(c.getString(9));
						buzz.setSubtitle(c.getString(10));
						buzz.setTitle(c.getString(11));
						buzz.setSize(c.getString(12));
						buzz.setBody(c.getString(13));
						buzz.setBookmarked(c.getLong(14));

						buzzList.add(buzz);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		return buzzList;
	}

	/**
	 * Oldest schema, table bfItem keyed by itemId. The columns it lacks are filled with constant
	 * literals, so the cursor has the same fifteen-column layout and the same setters apply.
	 */
	private static List<Buzz> getAllBookmarkedBuzzFromDatabaseOldTable2(SQLiteDatabase db) {
		String TAG = BFBuzzData.TAG + ".getAllBookmarkedBuzzFromDatabase";

		List<Buzz> buzzList = new ArrayList<Buzz>();

		// Query table
		AppData.logDebug(TAG, "Querying Buzz: SELECT itemId, name, blurb, thumbnail, uri, link, lastUpdated, category, '', '', '', '', '28', body, bookmarked FROM bfItem WHERE bookmarked > ?");

		Cursor c = db.rawQuery("SELECT itemId, name, blurb, thumbnail, uri, link, lastUpdated, category, '', '', '', '', '28', body, bookmarked " +
				"FROM bfItem " +
				"WHERE bookmarked > ?", new String[] {String.valueOf(0)});

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						Buzz buzz = new Buzz();		
						buzz.setId(c.getString(0));
						buzz.setName(c.getString(1));
						buzz.setBlurb(c.getString(2));
						buzz.setThumbnail(c.getString(3));
						buzz.setUri(c.getString(4));
						buzz.setLink(c.getString(5));
						buzz.setLastUpdated(c.getString(6));
						buzz.setCategory(c.getString(7));
						buzz.setColor(c.getString(8));
						buzz.setPosition(c.getString(9));
						buzz.setSubtitle(c.getString(10));
						buzz.setTitle(c.getString(11));
						buzz.setSize(c.getString(12));
						buzz.setBody(c.getString(13));
						buzz.setBookmarked(c.getLong(14));

						buzzList.add(buzz);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		return buzzList;
	}


	/**
	 * Deletes every row, bookmarked or not, then clears both maps. Entries still on the write
	 * stack are not removed and can be written again afterwards.
	 */
	public void deleteAll() {
		String TAG = BFBuzzData.TAG + ".deleteAll";

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Delete all
		AppData.logDebug(TAG, "Deleting all buzz");

		db.delete("bfBuzz", null, null);

		synchronized (syncObject) {
			buzzMap.clear();
			bookmarkedMap.clear();
		}
	}

	/**
	 * cacheInterval is in milliseconds, matching System.currentTimeMillis. Example: with now at N
	 * and an interval of 60000, unbookmarked rows with timestamp below N minus 60000 are
	 * collected.
	 */
	public void deleteExpired(int cacheInterval) {
		String TAG = BFBuzzData.TAG + ".deleteExpired";

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		List<String> keyList = new ArrayList<String>();
		Cursor c = null;

		// Query table for non-bookmarked items that are expired
		AppData.logDebug(TAG, "Deleting expired items: cacheInterval=" + cacheInterval);

		c = db.rawQuery("SELECT buzzId " +
				"FROM bfBuzz " +
				"WHERE bookmarked <= ? " + // not bookmarked
				"AND timestamp < ?", new String[] {String.valueOf(0), String.valueOf(System.currentTimeMillis() - cacheInterval)});

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						String key = c.getString(0);
						keyList.add(key);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		if (keyList.size() > 0) {
			// delete checks bookmarked again per row, so a row bookmarked since this query is
			// kept.
			delete(keyList);
		}
	}

	/**
	 * Collects the image key of every row, bookmarked or not. The image store then deletes expired
	 * Buzz images whose key is not in the set. Keys are built the same way as getBuzzImageKey, so
	 * they line up.
	 */
	public void deleteImagesNotLinked(int cacheInterval) {
		String TAG = BFBuzzData.TAG + ".deleteImagesNotLinked";

		Cursor c = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Get list of Ids to use as the linked list of items
		HashSet<String> idList = new HashSet<String>();

		AppData.logDebug(TAG, "Querying items linked: SELECT buzzId, thumbnail, lastUpdated FROM bfBuzz");

		c = db.rawQuery("SELECT buzzId, thumbnail, lastUpdated " +
				"FROM bfBuzz", new String[0]);

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						String id = c.getString(0);
						String thumbnail = c.getString(1);
						String lastUpdated = c.getString(2);

						BFImage.ImageKeyParts imageKeyParts = new BFImage.ImageKeyParts(id, lastUpdated, thumbnail);
						String imageKey = imageKeyParts.getKey();

						idList.add(imageKey);

						AppData.logDebug(TAG, "  Added image key: " + imageKey + ", id: " + id);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		AppData.logDebug(TAG, "List of linked ids: " + idList.toString());

		this.bfImageData.deleteExpiredExceptList(BFImage.ImageType.Buzz, cacheInterval, idList);
	}

	/**
	 * Page counterpart of deleteImagesNotLinked, keyed by id, lastUpdated and uri.
	 */
	public void deletePagesNotLinked(int cacheInterval) {
		String TAG = BFBuzzData.TAG + ".deletePagesNotLinked";

		Cursor c = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Get list of Ids to use as the linked list of items
		HashSet<String> idList = new HashSet<String>();

		AppData.logDebug(TAG, "Querying items linked: SELECT buzzId, uri, lastUpdated FROM bfBuzz");

		c = db.rawQuery("SELECT buzzId, uri, lastUpdated " +
				"FROM bfBuzz", new String[0]);

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						String id = c.getString(0);
						String uri = c.getString(1);
						String lastUpdated = c.getString(2);

						BFPage.PageKeyParts pageKeyParts = new BFPage.PageKeyParts(id, lastUpdated, uri);
						String pageKey = pageKeyParts.getKey();

						idList.add(pageKey);

						AppData.logDebug(TAG, "  Added page key: " + pageKey + ", id: " + id);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}

		AppData.logDebug(TAG, "List of linked ids: " + idList.toString());

		this.bfPageData.deleteExpiredExceptList(cacheInterval, idList);
	}

	/**
	 * A row goes only if its bookmarked value is at most 0, but the id leaves buzzMap in every
	 * case. A bookmarked id thus stays in bookmarkedMap, and getBookmarkedList skips it until
	 * getBuzz loads it again.
	 */
	public void delete(List<String> idList) {
		String TAG = BFBuzzData.TAG + ".delete";

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		AppData.logDebug(TAG, "Deleting items:");

		for (String id : idList) {
			String args[] = {String.valueOf(0), id};

			AppData.logDebug(TAG, "  Deleting item id: " + id);

			db.delete("bfBuzz", "bookmarked <= ? AND buzzId = ?", args); // Only delete items that are not bookmarked
			
			buzzMap.remove(id);
		}
	}

	/**
	 * The path is the external storage root plus AppData.CACHE_DIR plus "/bookmarks". mkdirs
	 * reports failure by returning false, so null comes back only when an exception is thrown;
	 * callers skip file work on null.
	 */
	private static String getBookmarkFileName() {
		String filenameExternal = Environment.getExternalStorageDirectory().getAbsolutePath();
		String cacheDir = filenameExternal + AppData.CACHE_DIR + "/";
		String bookmarkFilename = cacheDir + BOOKMARK_FILE_NAME;

		File dir = new File(cacheDir);
		if (!dir.exists()) {
			try {
				File dirCreated = new File(cacheDir);
				dirCreated.mkdirs();
			} catch (Exception e) {
				AppData.logError(TAG, "Error creating cache dir: " + cacheDir, e);
				e.printStackTrace();
				bookmarkFilename = null;
			}
		}

		return bookmarkFilename;
	}

	@SuppressWarnings("unchecked")
	private static List<Buzz> loadBookmarksFromMedia() {
		String TAG = BFBuzzData.TAG + ".loadBookmarksFromMedia";

		List<Buzz> bookmarkedBuzzList = null;
		
		// Check for storage mounted
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			AppData.logError(TAG, "External storage is not mounted; cannot load bookmarks");
		} else {		
			String bookmarkFilename = BFBuzzData.getBookmarkFileName();
			
			if (bookmarkFilename != null) {
				try {					
					File bookmarkFile = new File(bookmarkFilename);
					
					if (bookmarkFile.exists()) {
						FileInputStream fis = new FileInputStream(bookmarkFilename);
						try {
							ObjectInputStream ois = new ObjectInputStream(fis) {
								@Override
								protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
									// Each class named in the stream must pass isBookmarkClass
									// before loading; otherwise InvalidClassException ends the
									// read, and the catch below leaves the result null.
									if (!isBookmarkClass(desc.getName())) {
										throw new InvalidClassException(desc.getName(), "Unexpected class in bookmarks file");
									}
									return super.resolveClass(desc);
								}
							};
							bookmarkedBuzzList = (List<Buzz>)ois.readObject();
							ois.close();
						} finally {
							fis.close();
						}
					}
	
				} catch (Exception e) {
					AppData.logError(TAG, "Error loading bookmarks file", e);
				}
			
			}
		}
		
		return bookmarkedBuzzList;
	}

	/**
	 * Strips array prefixes, accepts a single remaining letter as a primitive element code, and
	 * unwraps the L...; form of object arrays. Example: "[Lcom.velvera.android.data.Buzz;" becomes
	 * "com.velvera.android.data.Buzz", which passes the prefix check.
	 */
	private static boolean isBookmarkClass(String name) {
		String n = name;
		while (n.startsWith("[")) {
			n = n.substring(1);
		}
		if (n.length() == 1) {
			return true; // primitive array
		}
		if (n.startsWith("L") && n.endsWith(";")) {
			n = n.substring(1, n.length() - 1);
		}
		return n.startsWith("java.lang.") || n.startsWith("java.util.") || n.startsWith("com.velvera.android.");
	}

	/**
	 * Writes to a temp file, then renames it over the bookmarks file, so a write that fails
	 * partway leaves the previous file in place. tableDrop calls this while already holding
	 * syncObject; Java monitors are reentrant, so taking it again here doesn't block.
	 */
	private static void saveBookmarksToMedia(List<Buzz> bookmarkedBuzzList) {
		String TAG = BFBuzzData.TAG + ".saveBookmarksToMedia";
		
		// Check for storage mounted
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			AppData.logError(TAG, "External storage is not mounted; cannot save bookmarks");
		} else {		
			String bookmarkFilename = getBookmarkFileName();
	
			if (bookmarkFilename != null) {
				synchronized (syncObject) {
					String bookmarkFilenameTemp = bookmarkFilename + ".tmp";
					File bookmarkFile = new File(bookmarkFilename);
					File bookmarkFileTemp = new File(bookmarkFilenameTemp);
					
					try {
						FileOutputStream fos = new FileOutputStream(bookmarkFilenameTemp);
						boolean written = false;
						try {
							ObjectOutputStream oos = new ObjectOutputStream(fos);
							oos.writeObject(bookmarkedBuzzList);
							oos.close();
							// Set only after close succeeds, so a throw from writeObject or close
							// deletes the partial temp file.
							written = true;
						} finally {
							if (!written) {
								bookmarkFileTemp.delete();
							}
							fos.close();
						}
						
						// Write to a temp file first, then rename it over the bookmarks file
						if (bookmarkFileTemp.length() > 0) {
							bookmarkFileTemp.renameTo(bookmarkFile);
						} else {
							bookmarkFileTemp.delete();
						}
					} catch (FileNotFoundException e) {
						AppData.logError(TAG, "FileNotFoundException while saving bookmarks to media", e);
						e.printStackTrace();
					} catch (Exception e) {
						AppData.logError(TAG, "Error saving bookmarks to media", e);
						e.printStackTrace();
					}
				}
			}
		}
	}

	private static void deleteBookmarksFromMedia() {
		String TAG = BFBuzzData.TAG + ".deleteBookmarksFromMedia";
		
		// Check for storage mounted
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			AppData.logError(TAG, "External storage is not mounted; cannot delete bookmarks");
		} else {		
			String bookmarkFilename = getBookmarkFileName();
	
			if (bookmarkFilename != null) {
				try {					
					File bookmarkFile = new File(bookmarkFilename);
					
					if (bookmarkFile.exists()) {
						bookmarkFile.delete();
					}
	
				} catch (Exception e) {
					AppData.logError(TAG, "Error deleting bookmarks file", e);
				}					
			}
		}
	}

	/**
	 * Each bookmark goes back with its original bookmarked time and the current time as its row
	 * timestamp. A failed insert is logged and skipped.
	 */
	private static void restoreBookmarks(SQLiteDatabase db, List<Buzz> bookmarkedBuzzList) {
		String TAG = BFBuzzData.TAG + ".restoreBookmarks";

		AppData.logInfo(TAG, "Restoring " + bookmarkedBuzzList.size() + " bookmarks...");

		int count = 0;
		long timestamp = System.currentTimeMillis();
		for (Buzz buzz : bookmarkedBuzzList) {
			ContentValues cv = new ContentValues();
			cv.put("buzzId", buzz.getId());
			cv.put("name", buzz.getName());
			cv.put("blurb", buzz.getBlurb());
			cv.put("thumbnail", buzz.getThumbnail());
			cv.put("uri", buzz.getUri());
			cv.put("link", buzz.getLink());
			cv.put("lastUpdated", buzz.getLastUpdated());
			cv.put("json", buzz.getJson());
			cv.put("bookmarked", buzz.getBookmarked());
			cv.put("timestamp", timestamp);
			
			try {
				AppData.logDebug(TAG, "  " + buzz.toString());
				
				db.insertOrThrow("bfBuzz", null, cv);
				
				count++;
				AppData.logInfo(TAG, "  " + buzz.getName());
			} catch (SQLiteException e) {
				AppData.logError(TAG, "Error writing to the database", e);
			}
			
			// count reaches the list size only on the last pass, and only if every insert
			// succeeded; an empty list never enters the loop, so the file is kept.
			if (count == bookmarkedBuzzList.size()) {
				AppData.logInfo(TAG, "All bookmarks were restored; deleting bookmarks file");
				BFBuzzData.deleteBookmarksFromMedia();
			}
		}
	}

	/**
	 * Zeros the cached objects' field, clears the map, then sets every bookmarked row to 0 in one
	 * update. Snapshots already on the write stack keep their old bookmark values.
	 */
	public void clearBookmarks() {
		Set<String> bookmarkedKeys = bookmarkedMap.keySet();
		for (String key : bookmarkedKeys) {
			Buzz buzz = buzzMap.get(key);
			if (buzz != null) {
				buzz.setBookmarked(0);
			}
		}

		bookmarkedMap.clear();
		
		ContentValues cv = new ContentValues();
		cv.put("bookmarked", 0);
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String[] args = new String[] {String.valueOf(0)};
			db.update("bfBuzz", cv, "bookmarked > ?", args);
			
			AppData.logDebug(TAG, "Finished updating bookmarks in database");				
		} catch (SQLiteException e) {
			AppData.logError(TAG, "Error updating bookmarks in database", e);
		}
	}
}
