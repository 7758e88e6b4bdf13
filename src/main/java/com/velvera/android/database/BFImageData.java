package com.velvera.android.database;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.velvera.android.data.AppData;
import com.velvera.android.util.BuzzUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared instance for database-based image caching.
 * 
 * Uses a String key to store, load and delete images; the key MUST be unique within the database.
 * 
 * This class does a few things:
 * -- Stores images to external media
 * -- Stores images that could not be saved to media in the application database
 * -- Maintains a memory cache of images that could not be saved to media
 * -- Deletes expired images from the database and media
 * -- Queues database writes of images on background threads so that the calling thread isn't blocked
 * 
 * Constructor is private, use BFImageData.getInstance() to reference an instance
 */
public class BFImageData
{
	private static final String TAG = BFImageData.class.getSimpleName();
	
	private final static String TABLE_CREATE = "CREATE TABLE bfImage ("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "key TEXT NOT NULL UNIQUE, "
		+ "imageUrl TEXT NOT NULL, "
		+ "imageFilename TEXT NOT NULL, "
		+ "imageBitmap BLOB NULL, "
		+ "timestamp INTEGER NOT NULL); "
		+ "CREATE UNIQUE INDEX IF NOT EXISTS keyIdx ON bfImage (key); "
		+ "CREATE INDEX IF NOT EXISTS imageUrlIdx ON bfImage (imageUrl); "
		+ "CREATE INDEX IF NOT EXISTS timestampIdx ON bfImage (timestamp);";
	private final static String TABLE_DROP = "DROP TABLE IF EXISTS bfImage";
	
	/**
	 * syncObject is static, so one lock guards instance creation and the maps of every instance.
	 */
	private static final Object syncObject = new Object();
	
	private static ConcurrentHashMap<String, BFImageData> bfImageDataMap = new ConcurrentHashMap<String, BFImageData>();
	
	private SQLiteOpenHelper dbHelper;
	
	private String imageDir = null;
	private ConcurrentHashMap<String, String> imageMap = null;
	private ConcurrentHashMap<String, String> imageDbMap = null;
	private ConcurrentHashMap<String, Bitmap> imageMapBitmap = null;
	private ConcurrentLinkedQueue<String> imageMapBitmapQueue = null;
	
	private PutImageQueue putImageQueue;
	private Thread putImageThreads[]; 
	private boolean stopped = false;
	
	private long saveImageToMediaFailed = -1;
	
	private BFImageData()
	{
	}
	
	/**
	 * Returns the singleton object for the provided name; the SQLiteOpenHelperName MUST be unique within the application
	 * 
	 * @param SQLiteOpenHelperName
	 * @param dbHelper
	 * @param useOldDb replace the dbHelper of an existing instance
	 * @return static instance for SQLiteOpenHelperName
	 */
	protected static BFImageData getInstance(String SQLiteOpenHelperName, SQLiteOpenHelper dbHelper, boolean useOldDb)
	{
		// The first lookup takes no lock. The second lookup, under syncObject, stops two threads
		// from creating instances for the same name. The instance goes into the map only after its
		// worker threads are started and loadAllImages has filled the maps, so other callers never
		// get a half-built one.
		BFImageData bfImageData = bfImageDataMap.get(SQLiteOpenHelperName);
		if (bfImageData == null)
		{
			synchronized (syncObject)
			{
				bfImageData = bfImageDataMap.get(SQLiteOpenHelperName);
				if (bfImageData == null)
				{
					AppData.logDebug(TAG, "Creating BFImageData instance for " + SQLiteOpenHelperName);
					bfImageData = new BFImageData();
					
					bfImageData.dbHelper = dbHelper;
					
					String mediaDir = Environment.getExternalStorageDirectory().getAbsolutePath();
					bfImageData.imageDir = mediaDir + AppData.CACHE_DIR + "/images/";
					
					bfImageData.imageMap = new ConcurrentHashMap<String, String>();
					bfImageData.imageDbMap = new ConcurrentHashMap<String, String>();
					bfImageData.imageMapBitmap = new ConcurrentHashMap<String, Bitmap>();
					bfImageData.imageMapBitmapQueue = new ConcurrentLinkedQueue<String>();
					
					bfImageData.putImageQueue = bfImageData.new PutImageQueue();
					
					bfImageData.putImageThreads = new Thread[AppData.DATABASE_TABLE_WRITE_THREADS];
					for (int i = 0; i < bfImageData.putImageThreads.length; i++)
					{
						bfImageData.putImageThreads[i] = new Thread(bfImageData.new PutImageQueueManager());
						bfImageData.putImageThreads[i].setPriority(Thread.NORM_PRIORITY - 1);
						bfImageData.putImageThreads[i].start();
					}
					
					bfImageData.loadAllImages();
					
					bfImageDataMap.put(SQLiteOpenHelperName, bfImageData);
				}
			}
		}
		else if (useOldDb == true)
		{
			synchronized (syncObject)
			{
				bfImageData.dbHelper = dbHelper;
			}
		}
		return bfImageData;
	}

	protected static BFImageData getInstance(String SQLiteOpenHelperName, SQLiteOpenHelper dbHelper)
	{
		return getInstance(SQLiteOpenHelperName, dbHelper, false);
	}
	
	/**
	 * Creates the required tables and indices in the application database
	 * 
	 * @param db
	 */
	protected static void tableCreate(SQLiteDatabase db)
	{
		for (String statement : TABLE_CREATE.split(";"))
		{
			if (statement.trim().length() > 0)
				db.execSQL(statement);
		}
	}
	
	/**
	 * Drops the image table in the application database; it does not close the actual database.
	 * 
	 * @param db
	 */
	protected static void tableDrop(SQLiteDatabase db)
	{
		db.execSQL(TABLE_DROP);
	}
	
	private void queuePutImage(PutImage putImage)
	{
		String TAG = BFImageData.TAG + ".queuePutImage";
		
		AppData.logDebug(TAG, "Adding putImage to database queue: " + putImage.key);
		// clean drops any pending write for the same key, so the newer bitmap replaces it. Without
		// this, queue would find the older entry and discard this one.
		putImageQueue.clean(putImage);
		putImageQueue.queue(putImage);
	}
	
	/**
	 * Pauses the background threads that write queued images to the database
	 */
	public void stopBackgroundTasks()
	{
		// This only sets the flag. A worker finishes the image it has already popped, and the
		// remaining items stay on the stack until startBackgroundTasks.
		stopped = true;
	}
	
	/**
	 * Resumes the background threads that write queued images to the database
	 */
	public void startBackgroundTasks()
	{
		stopped = false;
		synchronized (putImageQueue.putImageStack)
		{
			putImageQueue.putImageStack.notifyAll();
		}
	}
	
	/**
	 * Waits until the database write queue is empty or the background tasks have been stopped
	 */
	public void waitForBackgroundTasksToFinish()
	{
		// The stack is empty as soon as the last item is popped, so this can return while a worker
		// is still writing that item. Setting stopped also ends the wait. Interruptions are
		// ignored and polling continues every 100 ms.
		while (putImageQueue.putImageStack.size() > 0 && stopped == false)
		{
			try
			{
				Thread.sleep(100L);
			}
			catch (InterruptedException e1)
			{
				// do nothing
			}
		}
	}

	/**
	 * Stores the image in the memory cache
	 * 
	 * @param key
	 * @param image
	 */
	private void putImageMapBitmap(String key, Bitmap image)
	{
		int memoryCacheImageMaxSize;
		// Below API 11 the memory cache holds half as many bitmaps.
		if (Build.VERSION.SDK_INT >= 11)
			memoryCacheImageMaxSize = AppData.MEMORY_CACHE_IMAGE_MAX_SIZE;
		else
			memoryCacheImageMaxSize = AppData.MEMORY_CACHE_IMAGE_MAX_SIZE / 2;
		
		synchronized (syncObject)
		{
			imageMapBitmap.put(key, image);
			imageMapBitmapQueue.remove(key);
			imageMapBitmapQueue.add(key);
			// Eviction is oldest-first. With a limit of 20, adding a 21st key drops the first one
			// added.
			while (imageMapBitmapQueue.size() > memoryCacheImageMaxSize)
			{
				String oldKey = imageMapBitmapQueue.poll();
				imageMapBitmap.remove(oldKey);
			}
		}
	}
	
	/**
	 * Enters the bitmap data for the image into the media cache and database cache
	 * 
	 * @param key
	 * @param url
	 * @param image
	 */
	public void putImage(String key, String url, Bitmap image)
	{
		String TAG = BFImageData.TAG + ".putImage";
		
		if ((key == null) ||
			(url == null) ||
			(image == null))
		{
			AppData.logWarn(TAG, "Invalid null parameter given: " +
				"key=" + (key == null ? "null" : key) + ", " +
				"url=" + (url == null ? "null" : url) + ", " +
				"image=" + (image == null ? "null" : "valid"));
			return;
		}
		
		String imageFilename = getImageFilename(key, url);
		
		boolean savedToMedia;
		synchronized (syncObject)
		{
		// Attempt to save to media
		savedToMedia = saveImageToMedia(imageFilename, image);
		// When the save to media succeeds, only the path is kept in memory. Otherwise the bitmap
		// goes into the bounded memory cache until a worker stores it in the database. The
		// database write is queued in both cases.
		if (savedToMedia == true)
			imageMap.put(key, imageFilename);
		else
		{
			// Save to memory cache for later storage in the database
			putImageMapBitmap(key, image);
		}
		}
		
		// Queue for database write
		PutImage putImage = new PutImage(key, url, image, savedToMedia);
		queuePutImage(putImage);
	}
	
	/**
	 * Attempts to load the bitmap data for the image from the media cache or memory cache first, then the database cache
	 * 
	 * @param key
	 * @return Bitmap object for the image or null if not found
	 */
	public Bitmap getImage(String key)
	{
		String TAG = BFImageData.TAG + ".getImage";
		
		Bitmap image = null;
		
		if (key == null)
		{
			AppData.logWarn(TAG, "Invalid null parameter given: key=" + (key == null ? "null" : key));
			return image;
		}
		
		image = getImageFromCache(key);
		
		// The database is only queried for keys known to have a blob, so a miss on media and in
		// memory costs no query for other keys.
		if (image == null && imageDbMap.containsKey(key))
		{
			image = getImageFromDatabase(key);
			if (image == null)
				AppData.logError(TAG, "Image not found in database: key=" + key);
			else
				AppData.logDebug(TAG, "Image found in database: key=" + key);
		}
		
		if (image == null)
			AppData.logDebug(TAG, "Image not found on media or in database: key=" + key);
		
		return image;
	}
	
	/**
	 * Attempts to load the bitmap data for the image from the media cache or the memory cache only
	 * 
	 * @param key
	 * @return Bitmap object for the image or null if not found
	 */
	public Bitmap getImageFromCache(String key)
	{
		String TAG = BFImageData.TAG + ".getImageFromCache";
		
		Bitmap image = null;
		
		if (key == null)
		{
		    AppData.logWarn(TAG, "Invalid null parameter given: key=" + (key == null ? "null" : key));
		    return image;
		}
		    
		// Attempt to retrieve the image from media storage first
		String imageFilename = imageMap.get(key);
		if (imageFilename != null)
		{
		    AppData.logDebug(TAG, "Image found in imageMap: key=" + key);
		    image = loadImageFromMedia(imageFilename);
		    if (image == null)
		        AppData.logError(TAG, "Image not found on media storage: key=" + key);
		}
		
		// Attempt to retrieve an unsaved image from the memory cache
		if (image == null && imageMapBitmapQueue.contains(key) == true)
		{
		    image = imageMapBitmap.get(key);
		    if (image == null)
		        AppData.logError(TAG, "Image not found in memory cache: key=" + key);
		    else
		        AppData.logDebug(TAG, "Image found in memory cache: key=" + key);
		}
		
		if (image == null)
		    AppData.logDebug(TAG, "Image not found on media or in memory cache: key=" + key);
		
		return image;
	}
	
	private Bitmap getImageFromDatabase(String key)
	{
		String TAG = BFImageData.TAG + ".getImageFromDatabase";
		
		Bitmap image = null;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		
		AppData.logDebug(TAG, "Querying image: " +
			"SELECT imageBitmap FROM bfImage WHERE key = ?, " +
			"key=" + key);
		cursor = db.rawQuery("SELECT imageBitmap FROM bfImage WHERE key = ?", new String[] {key});
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					byte[] temp = cursor.getBlob(0);
					if (temp != null)
					{
						AppData.logDebug(TAG, "Image found in database: key=" + key);
						image = BitmapFactory.decodeByteArray(temp, 0, temp.length);
					}
				}
			}
			finally
			{
				cursor.close();
			}
		}

		return image;
	}
	
	/**
	 * 
	 * @param key
	 * @return boolean indicating whether the specified key is in the database image table
	 */
	public boolean isKeyInDatabase(String key)
	{
		String TAG = BFImageData.TAG + ".isKeyInDatabase";
		
		boolean inDatabase = false;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		
		AppData.logDebug(TAG, "Querying entry: " +
			"SELECT key FROM bfImage WHERE key = ?, " +
			"key=" + key);
		cursor = db.rawQuery("SELECT key FROM bfImage WHERE key = ?", new String[] {key});
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
					inDatabase = true;
			}
			finally
			{
				cursor.close();
			}
		}
		
		return inDatabase;
	}
	
	private void loadAllImages()
	{
		String TAG = BFImageData.TAG + ".getAllImages";
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		
		AppData.logDebug(TAG, "Querying all images: SELECT key, imageUrl, imageBitmap FROM bfImage");
		cursor = db.rawQuery("SELECT key, imageUrl, imageBitmap FROM bfImage", new String[] {});
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					do
					{
						String key = cursor.getString(0);
						String imageUrl = cursor.getString(1);
						byte[] imageBitmap = cursor.getBlob(2);
						
						if (key != null && imageUrl != null)
						{
							// getImageFilename gives the same name for the same key and URL, so
							// file paths are rebuilt after a restart. Rows stored only as a blob
							// get an entry too. loadImageFromMedia then finds no file, and
							// getImage falls through to the database.
							String imageFilename = getImageFilename(key, imageUrl);
							imageMap.put(key, imageFilename);
						}
						if (key != null && imageBitmap != null)
						{
							// "" is a placeholder. imageDbMap is used as a set of keys that have a
							// blob, and ConcurrentHashMap does not accept null values.
							imageDbMap.put(key, "");
						}
					} while (cursor.moveToNext());
				}
			}
			finally
			{
				cursor.close();
			}
		}
	}
	
	/**
	 * Deletes all images
	 */
	public void deleteAll()
	{
		String TAG = BFImageData.TAG + ".deleteAll";
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		AppData.logDebug(TAG, "Deleting all images");
		db.delete("bfImage", null, null);
		
		synchronized (syncObject)
		{
			imageMap.clear();
			imageDbMap.clear();
			imageMapBitmap.clear();
			imageMapBitmapQueue.clear();
		}
	}
	
	/**
	 * Deletes all expired images
	 * 
	 * @param cacheInterval
	 */
	public void deleteExpired(int cacheInterval)
	{
		String TAG = BFImageData.TAG + ".deleteExpired";
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		
		// Delete expired images
		List<String> keyList = new ArrayList<String>();
		String key;
		
		AppData.logDebug(TAG, "Deleting expired images: " +
			"cacheInterval=" + cacheInterval);
		// cacheInterval is in milliseconds because it is subtracted from currentTimeMillis. Being
		// an int caps it at Integer.MAX_VALUE ms, about 24.8 days. For example, 86400000 deletes
		// rows written more than one day ago.
		cursor = db.rawQuery("SELECT key FROM bfImage WHERE timestamp < ?", new String[] {String.valueOf(System.currentTimeMillis() - cacheInterval)});
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					do
					{
						key = cursor.getString(0);
						keyList.add(key);
					} while (cursor.moveToNext());
				}
			}
			finally
			{
				cursor.close();
			}
		}
		// Keys are collected first and deleted after the cursor is closed, so no rows are removed
		// while the cursor is reading them.
		if (keyList.size() > 0)
			delete(keyList);
	}
	
	/**
	 * Deletes all expired images of the given type unless they exist in the given imageList
	 * 
	 * @param imageType
	 * @param cacheInterval
	 * @param imageList
	 */
	public void deleteExpiredExceptList(BFImage.ImageType imageType, int cacheInterval, HashSet<String> imageList)
	{
		String TAG = BFImageData.TAG + ".deleteExpiredExceptList";
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		
		// Delete expired images unless they are in imageList
		List<String> keyList = new ArrayList<String>();
		String key;
		
		AppData.logDebug(TAG, "Deleting expired images: " +
			"query: SELECT key FROM bfImage WHERE timestamp < ?, " +
				"type=" + imageType + ", " +
			"cacheInterval=" + cacheInterval);
		cursor = db.rawQuery("SELECT key FROM bfImage WHERE timestamp < ?", new String[] {String.valueOf(System.currentTimeMillis() - cacheInterval)});
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					do
					{
						key = cursor.getString(0);
						BFImage.ImageKeyParts imageKeyParts = new BFImage.ImageKeyParts(key);
						// Badge keys have a lastUpdated of "-1"; Buzz keys have any other value
						if (imageList.contains(key) == false &&
							((imageType == BFImage.ImageType.Badge && imageKeyParts.getLastUpdated().equals("-1")) ||
							(imageType == BFImage.ImageType.Buzz && imageKeyParts.getLastUpdated().equals("-1") == false)))
						{
							keyList.add(key);
						}
					} while (cursor.moveToNext());
				}
			}
			finally
			{
				cursor.close();
			}
		}
		if (keyList.size() > 0)
			delete(keyList);
	}
	
	/**
	 * Deletes the images associated with the provided keys
	 * 
	 * @param keyList
	 */
	public void delete(List<String> keyList)
	{
		String TAG = BFImageData.TAG + ".delete";
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		AppData.logDebug(TAG, "Deleting images:");
		for (String key : keyList)
		{
			String whereParams[] = { key };
			AppData.logDebug(TAG, "  Deleting image key: " + key);
			db.delete("bfImage", "key = ?", whereParams);
			// The file path is read before the maps are cleared below, because afterwards it is no
			// longer known.
			String imageFilename = imageMap.get(key);
			if (imageFilename != null)
				deleteImageFromMedia(imageFilename);
			synchronized (syncObject)
			{
				imageMap.remove(key);
				imageDbMap.remove(key);
				imageMapBitmap.remove(key);
				imageMapBitmapQueue.remove(key);
			}
		}
	}
	
	/**
	 * Returns a consistent file name for the image by combining parts of the key with a hash of the image URL
	 * 
	 * @param key
	 * @param url
	 * @return imageFilename
	 */
	private String getImageFilename(String key, String url)
	{
		String TAG = BFImageData.TAG + ".getImageFilename";
		
		// Matches the last "." segment with no "." or "/" after it, up to the end of the URL.
		// Any query or fragment is removed first. ".../a/b.jpg" gives ".jpg", ".../a/b.jpg?w=1"
		// gives ".jpg", and ".../a/b" gives "" when the only dot is in the host.
		Pattern pattern = Pattern.compile("\\.[^\\.\\/]*$");
		Matcher matcher = pattern.matcher(url.replaceFirst("[?#].*$", ""));
		String extension = "";
		if (matcher.find())
			extension = matcher.group();
		
		String md5 = BuzzUtils.getMd5Hash(url);
		String imageFilename;
		try
		{
			BFImage.ImageKeyParts imageKeyParts = new BFImage.ImageKeyParts(key);
			String bfNewsId = imageKeyParts.getItemId();
			String bfNewsLastUpdated = imageKeyParts.getLastUpdated();
			
			// Integer.parseInt drops leading zeros ("007" gives "7") and throws on a non-numeric
			// id, which sends the name to the fallback below.
			imageFilename = imageDir +
				Integer.parseInt(bfNewsId) + "_" +
				bfNewsLastUpdated + "_" +
				md5 + extension;
		}
		catch (Exception e)
		{
			// The key could not be parsed; name the file by the URL hash only
			imageFilename = imageDir + "image_" + md5 + extension;
		}
		
		AppData.logDebug(TAG, "key=" + key + ", url=" + url + ", filename=" + imageFilename);
		
		return imageFilename;
	}
	
	private Bitmap loadImageFromMedia(String imageFilename)
	{
		String TAG = BFImageData.TAG + ".loadImageFromMedia";
		
		Bitmap image = null;
		
		try
		{
			File imageFile = new File(imageFilename);
			if (imageFile.exists() == true)
			{
				image = BitmapFactory.decodeFile(imageFilename);
			}
		}
		catch (Exception e)
		{
			AppData.logError(TAG, "Error decoding image file: " + e.getMessage());
		}
		
		return image;
	}
	
	/**
	 * Saves an image to the media image directory
	 * 
	 * @param imageFilename
	 * @param image
	 * @return true if the image was saved
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private boolean saveImageToMedia(String imageFilename, Bitmap image)
	{
		String TAG = BFImageData.TAG + ".saveImageToMedia";
		
		// Don't attempt to save again within 30 seconds of a failure
		if (saveImageToMediaFailed + 30000 < System.currentTimeMillis())
			saveImageToMediaFailed = -1;
		else
			return false;
		
		// Only save images to media if the storage device is available
		String media = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(media))
		{
			saveImageToMediaFailed = System.currentTimeMillis();
			AppData.logError(TAG, "External storage is not mounted; cannot save images");
			return false;
		}
		
		// Ensure that the image directory exists
		if (!new File(imageDir).exists())
		{
			try
			{
				new File(imageDir).mkdirs();
			}
			catch (Exception e)
			{
				AppData.logError(TAG, "Error creating image dir: " + imageDir, e);
				e.printStackTrace();
				saveImageToMediaFailed = System.currentTimeMillis();
				return false;
			}
		}
		
		synchronized (syncObject)
		{
			// Writing to a ".tmp" file and then renaming it means the final name only appears for
			// a complete, non-empty file, so loadImageFromMedia never decodes a half-written
			// image. Holding syncObject stops two writers from sharing one temp file.
			String imageFilenameTemp = imageFilename + ".tmp";
			File imageFile = new File(imageFilename);
			File imageFileTemp = new File(imageFilenameTemp);

			try
			{
				FileOutputStream out = new FileOutputStream(imageFilenameTemp);
				// The format is chosen from the last four characters of the filename; any other
				// extension, or none, is written as JPEG. The filename always starts with
				// imageDir, so it is longer than four characters.
				if (imageFilename.substring(imageFilename.length() - 4).toLowerCase(Locale.US).equals(".png"))
					image.compress(Bitmap.CompressFormat.PNG, 100, out);
				else
					image.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				// Verify the file size before replacing the image file
				if (imageFileTemp.length() > 0)
				{
					imageFileTemp.renameTo(imageFile);
					return true;
				}
				else
					imageFileTemp.delete();
			}
			catch (FileNotFoundException e)
			{
				AppData.logError(TAG, "FileNotFoundException while saving image to media", e);
				e.printStackTrace();
			}
			catch (Exception e)
			{
				AppData.logError(TAG, "Error saving image to media", e);
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	private void deleteImageFromMedia(String filename)
	{
		String TAG = BFImageData.TAG + ".deleteImageFromMedia";
		
		File file = new File(filename);
		if (file.exists())
		{
			file.delete();
			AppData.logDebug(TAG, "Deleted image file: " + filename);
		}
	}
	
	/**
	 * Deletes all locally stored images that aren't in the imageMap
	 */
	public void deleteOrphanedImagesFromMedia()
	{
		String TAG = BFImageData.TAG + ".deleteOrphanedImagesFromMedia";
		
		if (imageDir != null)
		{
			// Only attempt to delete images from media if the storage device is available
			String media = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(media))
			{
				AppData.logError(TAG, "External storage is not mounted; cannot delete images");
				return;
			}

			// Ensure that the directory exists
			AppData.logDebug(TAG, "Deleting orphaned image files");
			File dirFile = new File(imageDir);
			if (!dirFile.exists())
			{
				AppData.logWarn(TAG, "imageDir (" + imageDir + ") has not been created");
				return;
			}

			synchronized (syncObject)
			{
			// Compile the set of files to keep
			HashSet<String> keepFilename = new HashSet<String>();
			for (String filename : imageMap.values())
			{
				keepFilename.add(filename);
			}
			File[] fileList = dirFile.listFiles();
			for (File file : fileList)
			{
				// Any file whose path is not a value in imageMap is deleted, including leftover
				// ".tmp" files.
				if (!keepFilename.contains(file.getPath()))
				{
					file.delete();
					AppData.logDebug(TAG, "  Deleted orphaned image file: " + file.getName());
				}
			}
			}
		}
		else
		{
			AppData.logError(TAG, "imageDir has not been set");
		}
	}
	
	/**
	 * Thread to write provided images to the database
	 */
	private class PutImageQueueManager implements Runnable
	{
		public void run()
		{
			String TAG = BFImageData.TAG + ".PutImageQueueManager.run";
			
			SQLiteDatabase db = null;
			db = dbHelper.getWritableDatabase();
			
			try
			{
				do
				{
					// size() is read without the lock, so the pop below checks again under it.
					// Another worker may have emptied the stack in between, which leaves putImage
					// null.
					if (putImageQueue.putImageStack.size() != 0 && stopped == false)
					{
						PutImage putImage = null;
						synchronized (putImageQueue.putImageStack)
						{
							if (putImageQueue.putImageStack.size() > 0)
								putImage = putImageQueue.putImageStack.pop();
						}
						
						if (putImage != null)
						{
							// Write the image to the database
				    		long timestamp = System.currentTimeMillis();
				    		String imageFilename = getImageFilename(putImage.key, putImage.url);
							
							ByteArrayOutputStream temp = new ByteArrayOutputStream();
							byte[] image = null;
							
							// Only images that did not reach media are stored as a blob. They are
							// re-encoded as lossless PNG whatever the URL extension is.
							if (putImage.savedToMedia == false && putImage.image != null)
							{
								try
								{
									putImage.image.compress(Bitmap.CompressFormat.PNG, 100, temp);
									image = temp.toByteArray();
									temp.close();
								}
								catch (IOException e)
								{
									AppData.logError(TAG, "IOException trying to convert image: " + putImage.key, e);
								}
							}
							
							ContentValues cv = new ContentValues();
							cv.put("key", putImage.key);
							cv.put("imageUrl", putImage.url);
							cv.put("imageFilename", imageFilename);
							// Null out the image if it was saved to media in order to use less storage
							cv.put("imageBitmap", putImage.savedToMedia == true ? null : image);
							cv.put("timestamp", timestamp);
							
							boolean inDatabase = isKeyInDatabase(putImage.key);
							
							try
							{
								if (inDatabase == false)
								{
									// Insert
									AppData.logDebug(TAG, "Inserting image: " + putImage.key);
									db.insertOrThrow("bfImage", null, cv);
								}
								else
								{
									// Update
									AppData.logDebug(TAG, "Updating image: " + putImage.key);
									String whereParams[] = { putImage.key };
									db.update("bfImage", cv, "key = ?", whereParams);
								}
								// imageDbMap is updated only after a successful write, so getImage
								// does not query for a blob that is not stored yet. Until then the
								// image comes from the memory cache.
								if (putImage.savedToMedia == false)
									imageDbMap.put(putImage.key, "");
							}
							catch (SQLiteException e)
							{
								AppData.logError(TAG, "Error writing to the database: " + cv.toString(), e);
							}
						}
					}
					else
					{
						synchronized (putImageQueue.putImageStack)
						{
							// wait() releases the lock until queue() or startBackgroundTasks()
							// calls notifyAll. While stopped is true, a woken worker comes back
							// here.
							if (putImageQueue.putImageStack.size() == 0 || stopped == true)
								putImageQueue.putImageStack.wait();
						}
					}
				} while (!Thread.interrupted());
			}
			catch (InterruptedException e)
			{
				// do nothing
			}
		}
	}
	
	/**
	 * One pending database write. savedToMedia decides whether a blob is stored or the column is
	 * left null.
	 */
	private class PutImage
	{
		String key;
		String url;
		Bitmap image;
		Boolean savedToMedia;
		
		public PutImage(String key, String url, Bitmap image, Boolean savedToMedia)
		{
			this.key = key;
			this.url = url;
			this.image = image;
			this.savedToMedia = savedToMedia;
		}
	}
	
	private class PutImageQueue
	{
		/**
		 * This is a stack, so the most recently queued image is written first.
		 */
		private Stack<PutImage> putImageStack = new Stack<PutImage>();
		
		public void queue(PutImage putImage)
		{
			synchronized (putImageStack)
			{
				boolean found = false;
				for (PutImage temp : putImageStack)
				{
					if (temp.key.equals(putImage.key))
						found = true;
				}
				
				if (found == false)
				{
					putImageStack.push(putImage);
					putImageStack.notifyAll();
				}
			}
		}
		
		public void clean(PutImage putImage)
		{
			synchronized (putImageStack)
			{
				// The index only advances when nothing was removed, because remove(i) shifts the
				// next element into slot i.
				for (int i = 0 ; i < putImageStack.size() ; )
				{
					if (putImageStack.get(i).key.equals(putImage.key))
						putImageStack.remove(i);
					else
						i++;
				}
			}
		}
	}
}
