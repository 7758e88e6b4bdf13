package com.velvera.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.velvera.android.data.AppData;
import com.velvera.android.database.BFDatabaseManager;
import com.velvera.android.database.BFImage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Stack;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

/**
 * Simple singleton class for fetching and loading Bitmap images to support caching, etc.
 */
public class DrawableManager {
    private static final String TAG = DrawableManager.class.getSimpleName();

    /**
     * Guards only the one-time creation of the singleton.
     */
    private static final Object syncObject = new Object();
    private static volatile DrawableManager dm;
    private static BFDatabaseManager dbm;
    private static ImageQueue imageQueue;
    private static String buzzFeedUserAgent;
    private static Thread[] imageLoaderThreads;
    private static boolean imageLoaderStopped = false;

    private static final String HTTP_REGEXP = "^http:\\/\\/";
    private static final Pattern httpPattern = Pattern.compile(HTTP_REGEXP);

    /**
     * Default constructor is private so use the getInstance method instead.
     */
    private DrawableManager() {
    }

    /**
     * Gets the DrawableManager singleton by a minimally locked "double-checked" idiom.
     * 
     * @param context
     * @return The DrawableManager singleton
     */
    public static DrawableManager getInstance(Context context) {
        // The application context is used so no Activity is held. context must be non-null even
        // when the singleton already exists.
        Context appContext = context.getApplicationContext();
        if(dm == null) {
            synchronized(syncObject) {
                if(dm == null) {
                    AppData.logDebug(TAG, "Creating DrawableManager singleton...");
                    DrawableManager instance = new DrawableManager();
                    // Read once at creation, so later changes in AppData are not seen.
                    buzzFeedUserAgent = AppData.getBuzzFeedUserAgent();
                    dbm = BFDatabaseManager.getInstance(appContext);
                    imageQueue = instance.new ImageQueue();
                    // Loader threads are started once and never restarted. Each blocks on
                    // imageRefStack while the queue is empty or stopped.
                    imageLoaderThreads = new Thread[AppData.DRAWABLE_MANAGER_THREADS];
                    for(int i = 0; i < imageLoaderThreads.length; i++) {
                        imageLoaderThreads[i] = new Thread(instance.new ImageQueueManager());
                        imageLoaderThreads[i].setPriority(Thread.MAX_PRIORITY);
                        imageLoaderThreads[i].start();
                    }
                    dm = instance;
                }
            }
        }
        return dm;
    }

    /**
     * Adds a queue entry for a single image.
     *
     * @param key The database key (specific to BF)
     * @param url The URL The url to retrieve the image
     * @param imageView The ImageView component to load the image into
     * @param clearable flag to indicate if the queue item can be removed when ImageQueue.clear is called.
     */
    private void queueImage(String key, String url, ImageView imageView, boolean clearable) {
        String TAG = DrawableManager.TAG + ".queueImage";
        AppData.logDebug(TAG, "Adding imageData to image loader cache queue: " + key);
        // Older entries for this view are dropped first, so a recycled view keeps only its newest
        // request. The ImageRef constructor then retags the view with this url.
        imageQueue.clean(imageView);
        ImageRef ir = new ImageRef(key, url, imageView, clearable);
        imageQueue.queue(ir);
    }

    public void clearImageQueue() {
        imageQueue.clear();
    }

    public void stopBackgroundTasks() {
        dbm.bfImageData.stopBackgroundTasks();
        // Only a flag is set. Loaders finish the image in hand, then wait at the top of their
        // loop.
        imageLoaderStopped = true;
    }

    public void startBackgroundTasks() {
        imageLoaderStopped = false;
        dbm.bfImageData.startBackgroundTasks();
        // Wakes waiting loaders so they start draining the queue again.
        synchronized(imageQueue.imageRefStack) {
            imageQueue.imageRefStack.notifyAll();
        }
    }

    /**
     * Get the DB key, built from the id, the last updated time stamp and the url, so that
     * a changed image gets a new key.
     * 
     * @param p_num
     * @param last_updated
     * @return
     */
    private String getKey(String p_num, String last_updated, String url) {
        BFImage.ImageKeyParts k = new BFImage.ImageKeyParts(p_num, last_updated, url);
        return k.getKey();
    }

    /**
     * A wrapper method that sets a cached image on the given ImageView, or queues the image
     * to be fetched and loaded into it by the image loader threads.
     * 
     * @param p_num The BuzzFeed appkit post id.
     * @param last_updated The BuzzFeed appkit post's last updated time stamp.
     * @param url The url to retrieve the image
     * @param imageView The ImageView component to load the image into
     * @param clearable flag to indicate if the queue item can be removed when ImageQueue.clear is called.
     */
    public void fetchBitmapOnThread(String p_num, String last_updated, String url, ImageView imageView,
            boolean clearable) {
        // Any null input is only logged, and the view is left unchanged.
        if(p_num == null || last_updated == null || url == null || imageView == null) {
            AppData.logDebug(TAG, "Parameter was null: key=" + (p_num == null ? "null" : p_num) +
                    ", lastUpdated=" + (last_updated == null ? "null" : last_updated) +
                    ", url=" + (url == null ? "null" : url) +
                    ", imageView=" + (imageView == null ? "null" : imageView) +
                    ", clearable=" + (clearable ? "true" : "false"));
        } else {
            String key = getKey(p_num, last_updated, url);
            // A cache hit is set directly on the calling thread, which must therefore be the UI
            // thread.
            Bitmap bitmap = fetchBitmapFromCache(key);
            if(bitmap == null) {
                queueImage(key, url, imageView, clearable);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * A wrapper method that fetches an image from a URL with a last updated time stamp of "0", and
     * loads the image into the given ImageView.
     * 
     * @param url The url to retrieve the image
     * @param imageView The ImageView component to load the image into
     * @param clearable flag to indicate if the queue item can be removed when ImageQueue.clear is called.
     */
    public void fetchBitmapOnThread(String p_num, String url, ImageView imageView, boolean clearable) {
        // With last_updated fixed at "0", the key depends only on the id and the url.
        fetchBitmapOnThread(p_num, "0", url, imageView, clearable);
    }

    /**
     * A wrapper method that fetches an image from a URL, using the URL as the id, and loads the image
     * into the given ImageView.
     * 
     * @param url The url to retrieve the image
     * @param imageView The ImageView component to load the image into
     * @param clearable flag to indicate if the queue item can be removed when ImageQueue.clear is called.
     */
    public void fetchBitmapOnThread(String url, ImageView imageView, boolean clearable) {
        fetchBitmapOnThread(url, url, imageView, clearable);
    }

    /**
     * Gets a Bitmap from given a key (typically the BF p_num) and a fully qualified URL.  If there is a 
     * database cached value for the given key, then this is returned.  Otherwise the URL is fetched
     * and the result is cached in the database for the given key.  If any step fails, null is returned.
     * 
     * @param key The key
     * @param url The URL
     * @return
     */
    private Bitmap fetchBitmap(String key, String url) {
        String TAG = DrawableManager.TAG + ".fetchBitmap";
        Bitmap bitmap = null;
        if(key == null) {
            AppData.logError(TAG, "key was null");
            return bitmap;
        } else if(url == null) {
            AppData.logError(TAG, "url was null");
            return bitmap;
        } else if(dbm != null && dbm.isOpen() && dbm.bfImageData != null) {
            bitmap = dbm.bfImageData.getImage(key);
            if(bitmap == null) {
                AppData.logDebug(TAG, "Image not found in cache; fetching url: " + url);
                // Retrieve the image from the URL
                try {
                    // Blocks until Volley delivers. Failures are logged and give null, and only
                    // non-null bitmaps are written to the database.
                    bitmap = getBitmapImage(url);
                } catch(MalformedURLException e) {
                    AppData.logError(TAG, "Failed to fetch image", e);
                } catch(IOException e) {
                    AppData.logError(TAG, "Failed to fetch image", e);
                } catch(OutOfMemoryError e) {
                    AppData.logError(TAG, "Failed to fetch image", e);
                } catch(InterruptedException e) {
                    AppData.logError(TAG, "Failed to fetch image", e);
                } catch(ExecutionException e) {
                    AppData.logError(TAG, "Failed to fetch image", e);
                }
                if(bitmap != null) {
                    dbm.bfImageData.putImage(key, url, bitmap);
                }
            }
        } else {
            AppData.logError(TAG, "Cannot access database");
        }
        return bitmap;
    }

    /**
     * Gets a Bitmap from a fully qualified URL.  If there is a database cached value for that URL,
     * then this is returned.  Otherwise the URL is fetched and the result is cached in the database.
     * If any step fails, null is returned.
     * 
     * @param url The URL to fetch
     * @return
     */
    public Bitmap fetchBitmap(String url) {
        return fetchBitmap(url, url);
    }

    /**
     * Gets a Bitmap from a fully qualified URL.  Same as fetchBitmap(String url), except this uses
     * the key that the database would be using so any cached value for a given bfp_id is returned
     * instead of checking for cached values using the URL.
     * 
     * @param bfp_id The bfp_id value to find cached data for
     * @param last_updated The timestamp
     * @param url The URL to fetch
     * @return
     */
    public Bitmap fetchBitmapForWidget(String bfp_id, String last_updated, String url) {
        String key = getKey(bfp_id, last_updated, url);
        return fetchBitmap(key, url);
    }

    /**
     * Gets the cached Bitmap image for a cache key.
     * 
     * @param key The cache key
     * @return The cached Bitmap image
     */
    private Bitmap fetchBitmapFromCache(String key) {
        String TAG = DrawableManager.TAG + ".fetchBitmapFromCache";
        Bitmap bitmap = null;
        if(key == null) {
            AppData.logError(TAG, "key was null");
            return bitmap;
        } else {
            // Reads the cache only; a miss never starts a download.
            bitmap = dbm.bfImageData.getImageFromCache(key);
        }
        return bitmap;
    }

    /**
     * Downloads a Bitmap image from a given URL.  Requires INTERNET permission in Manifest.  This is done by using 
     * Volley.
     * 
     * @param url The URL
     * @return The Bitmap
     * @throws IOException If anything goes wrong
     */
    private Bitmap getBitmapImage(String url) throws IOException, OutOfMemoryError, InterruptedException, 
            ExecutionException {
        String TAG = DrawableManager.TAG + ".getBitmapImage";
        RequestFuture<Bitmap> future = RequestFuture.newFuture();
        // Max width and height of 0 make Volley decode at full size. The future acts as both
        // success and error listener.
        ImageRequest bitmapRequest = new ImageRequest(url, future, 
                0, 0, Bitmap.Config.ARGB_8888, future);
        bitmapRequest.setRetryPolicy(new DefaultRetryPolicy());
        AppData.getVolleyQueue().add(bitmapRequest);
        // Waits without a timeout. Volley delivers on the main thread, so calling this from the
        // main thread would never return.
        return future.get();
    }

    private class ImageQueueManager implements Runnable {
        @Override
        public void run() {
            String TAG = DrawableManager.TAG + ".ImageQueueManager.run";
            try {
                while(true) {
                    // The size is read without the lock, so the pop below rechecks it in case
                    // another loader took the last entry. The wait ends on queue() or
                    // startBackgroundTasks().
                    if(imageQueue.imageRefStack.size() == 0 || imageLoaderStopped) {
                        synchronized(imageQueue.imageRefStack) {
                            if(imageQueue.imageRefStack.size() == 0 || imageLoaderStopped) {
                                imageQueue.imageRefStack.wait();
                            }
                        }
                    } else {
                        ImageRef ir = null;
                        synchronized(imageQueue.imageRefStack) {
                            if(imageQueue.imageRefStack.size() > 0) {
                                ir = imageQueue.imageRefStack.pop();
                            }
                        }
                        if(ir != null) {
                            // The view's tag must still equal this url. Otherwise the view was
                            // reused for another image, and the fetch is skipped.
                            if((ir.imageView.getTag() != null) && ir.url.equals(ir.imageView.getTag()
                                    .toString())) {
                                AppData.logDebug(TAG, "Fetching image: " + ir.key);
                                Bitmap bitmap = dm.fetchBitmap(ir.key, ir.url);
                                if(bitmap != null) {
                                    ir.setImage(bitmap);
                                }
                            } else {
                                AppData.logDebug(TAG, "Image cell is no longer visible, not fetching " +
                                        "image: " + ir.key);
                            }
                        }
                    }
                    // An interrupt ends the loop, either here or through wait() throwing
                    // InterruptedException.
                    if(Thread.interrupted()) {
                        break;
                    }
                }
            } catch(InterruptedException e) {
            }
        }
    }

    private class ImageQueue {
        /**
         * A stack serves the newest requests first, and these are most likely for the cells now on
         * screen.
         */
        private Stack<ImageRef> imageRefStack = new Stack<ImageRef>();

        public void queue(ImageRef ir) {
            synchronized(imageRefStack) {
                imageRefStack.push(ir);
                imageRefStack.notifyAll();
            }
        }

        // Removes every queued entry for the given view
        public void clean(ImageView view) {
            synchronized(imageRefStack) {
                // The index advances only when nothing was removed, because remove(i) shifts later
                // entries down.
                for(int i = 0; i < imageRefStack.size(); ) {
                    if(imageRefStack.get(i).imageView == view) {
                        imageRefStack.remove(i);
                    } else {
                        ++i;
                    }
                }
            }
        }

        public void clear() {
            synchronized(imageRefStack) {
                // Walking backwards keeps removals from shifting entries not yet visited.
                for(int i = imageRefStack.size() - 1; i >= 0; i--) {
                    ImageRef ir = imageRefStack.get(i);
                    if(ir.clearable) {
                        imageRefStack.remove(i);
                    }
                }
            }
        }
    }

    private class ImageRef {
        final String key;
        final String url;
        final ImageView imageView;
        final boolean clearable;

        ImageRef(String key, String url, ImageView imageView, boolean clearable) {
            this.key = key;
            this.url = url;
            this.imageView = imageView;
            this.clearable = clearable;
            // The tag records the url this view currently expects. Loaders and setImage compare
            // against it.
            imageView.setTag(url);
        }

        public void setImage(final Bitmap bitmap) {
            String TAG = DrawableManager.TAG + ".ImageRef.setImage";
            // The tag is rechecked after the download, since the view may have been rebound in the
            // meantime.
            if((imageView.getTag() != null) && url.equals(imageView.getTag().toString())) {
                // runOnUiThread needs an Activity. Any other context drops the image with a
                // warning.
                if(imageView.getContext() instanceof Activity) {
                    Activity activity = (Activity) (imageView.getContext());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    AppData.logWarn(TAG, "Unable to get current Activity in order to set image: key=" + (key == null ? "null" : key) +
                            ", url=" + (url == null ? "null" : url));
                }
            }
        }
    }
}
