/*
 * Fetches HTML pages for Buzz items through Volley and stores them in the page database, either on
 * demand for a listener or ahead of time through a stack drained by background threads.
 * getInstance builds the single instance, the shared stack and the worker threads once. queueBuzz
 * pushes uncached items, and each worker pops the newest one and requests it if it is still
 * uncached. getPage serves from the database when it can; otherwise its response reaches the
 * listener unless another page has since been asked for, and is then stored under a key built from
 * id, last-updated time and URI. stopBackgroundTasks and startBackgroundTasks pause and resume the
 * workers.
 */
package com.velvera.android.data;

import android.content.Context;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvera.android.database.BFDatabaseManager;
import com.velvera.android.database.BFPage;
import com.velvera.android.util.GZipStringRequest;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Stack;
import java.util.regex.Pattern;

public class BuzzFeedPageLoader {
    
    private static final String TAG = BuzzFeedPageLoader.class.getSimpleName();
    
    private static final String HEAD_REGEXP = "<head>";
    private static final String WEBFONTS_LINK = 
            "<link rel=\"stylesheet\" type=\"text/css\" charset=\"utf-8\" " +
            "href=\"" + AppData.BUZZFEED_WEBFONTS_URL + "\" />";
    /**
     * Used with matches(), so only a line that is exactly "<head>" gets the webfont link; indented
     * lines or head tags with attributes are left alone.
     */
    private static final Pattern headPattern = Pattern.compile(HEAD_REGEXP);
    
    private static BFDatabaseManager dbm;
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile BuzzFeedPageLoader bpbl = null;
    private static final Object syncObject = new Object();
    private static Thread[] buzzPageLoaderThreads;
    private static BuzzQueue buzzQueue;
    /**
     * Mobile URL of the most recent getPage call; response handlers compare against it to keep
     * stale pages from the listener.
     */
    private String lastUrlToLoad;
    /**
     * Workers read this each pass; while it is true they wait on the stack's monitor instead of
     * popping.
     */
    private static boolean stopped = false;
    
    /**
     * One-shot listener: each delivery clears it, so a later response does not reach the same
     * listener twice.
     */
    private PageLoadListener callback;
    
    /**
     * A backoff multiplier of 1.0 keeps every retry at the same timeout.
     */
    private static final DefaultRetryPolicy volleyPolicy = 
            new DefaultRetryPolicy(AppData.VOLLEY_TIMEOUT_MS, AppData.VOLLEY_MAX_RETRIES, 1.0f);
    
    public interface PageLoadListener {
        public void onPageLoad(String html);
    }
    
    public static BuzzFeedPageLoader getInstance(Context context) {

        Context appContext = context.getApplicationContext();

        if (bpbl == null) {
            synchronized (syncObject) {
                if (bpbl == null) {
                    AppData.logDebug(TAG, "Creating BuzzFeedPageLoader singleton...");
                    BuzzFeedPageLoader loader = new BuzzFeedPageLoader();
                    // Assigned before the threads start because workers call dbm as soon as they
                    // find work.
                    dbm = BFDatabaseManager.getInstance(appContext);

                    // Start the background threads that gets and cache page data.
                    buzzQueue = loader.new BuzzQueue();
                    buzzPageLoaderThreads = new Thread[AppData.BUZZ_PAGE_LOADER_THREADS];
                    for (int i = 0; i < buzzPageLoaderThreads.length; i++) {
                        buzzPageLoaderThreads[i] = new Thread(loader.new BuzzQueueManager());
                        buzzPageLoaderThreads[i].setPriority(Thread.MAX_PRIORITY);
                        buzzPageLoaderThreads[i].start();
                    }
                    // Published last, so a caller can never get an instance whose buzzQueue is
                    // still null.
                    bpbl = loader;

                }
            }
        }

        return bpbl;
    }

    private BuzzFeedPageLoader() {
        //Empty
    }

    public void setPageLoadListenerCallback(PageLoadListener callback) {
        this.callback = callback;
    }
    
    /**
     * Primary public method for offloading buzz download and cache to an 
     * asynchronous queue/thread.
     * 
     * @param buzz
     */
    public void queueBuzz(Buzz buzz) {
        String TAG = BuzzFeedPageLoader.TAG+".queueBuzz";
        // A null buzz or a buzz without a URI is silently ignored.
        if (buzz!=null && buzz.getUri()!=null) {
            AppData.logDebug(TAG, "Adding buzz to buzz page loader cache queue: "+buzz.getUri());
            buzzQueue.queue(buzz);
        }

    }
    

    public void clearBuzzQueue() {
        buzzQueue.clear();
    }

    public void stopBackgroundTasks() {
        stopped = true;
    }

    public void startBackgroundTasks() {
        stopped = false;
        // notifyAll needs the stack's monitor; it wakes workers waiting in run so they re-check
        // stopped and the stack size.
        synchronized (buzzQueue.buzzStack) {
            buzzQueue.buzzStack.notifyAll();
        }  
    }
    
    /**
     * Two Buzz objects share a cache entry only when id, last-updated time and URI give the same
     * key.
     */
    private String getKey(Buzz buzz) {
        BFPage.PageKeyParts keyParts = new BFPage.PageKeyParts(buzz.getId(), buzz.getLastUpdated(), buzz.getUri());
        return keyParts.getKey();
    }
    
    public boolean isPageCached(Buzz buzz) {
        return dbm.bfPageData.isPageCached(getKey(buzz));
    }
    
    /**
     * Gets data for a page, from the cache if possible, otherwise from the
     * network, and passes it to the page load listener.
     * 
     * @param buzz
     */
    public void getPage(Buzz buzz) {

        // Set before any lookup so responses still in flight for other pages no longer reach the
        // listener.
        lastUrlToLoad = buzz.getMobileUri();

        if (this.isPageCached(buzz)) {
            String html = dbm.bfPageData.getPage(getKey(buzz));
            // Reported as cached but unreadable, so the page is fetched again.
            if (html==null) {
                // if for some reason we can't get it out of the DB, fetch again. 
                fetchPageInternal(buzz);
            }
            else if (callback!=null) {
                callback.onPageLoad(html);
                setPageLoadListenerCallback(null);
            }
        } else {
            fetchPageInternal(buzz);
        }

    }
    /**
     * Checked again because the page may have been stored after it was queued, for example by
     * getPage.
     */
    private void cachePageInternal(Buzz buzz) {
        if (!dbm.bfPageData.isPageCached(getKey(buzz))) {
            fetchPageInternal(buzz);
        }
    }
    private void fetchPageInternal(final Buzz buzz) {

        final String TAG = BuzzFeedPageLoader.TAG+".fetchPageInternal";
        final String key = getKey(buzz);
        
        AppData.logDebug(TAG, "Fetching and caching buzz page: "+
                "id="+buzz.getId()+
                ", lastUpdated="+buzz.getLastUpdated()+
                ", url="+buzz.getUri()+
                ", content_url="+buzz.getMobileUri());

        try {
            GZipStringRequest strRequest = new GZipStringRequest(
                    Request.Method.GET,
                    buzz.getMobileUri(), 
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Example: getPage(A) then getPage(B) before A answers leaves
                            // lastUrlToLoad at B's URL, so A's response skips the listener but is
                            // still cached below; a background fetch whose URL equals
                            // lastUrlToLoad does reach the listener.
                            boolean callbackShouldBeDone = (lastUrlToLoad==null || lastUrlToLoad.equals(buzz.getMobileUri()))?true:false;
                            if (callbackShouldBeDone && callback!=null) {
                                callback.onPageLoad(response);
                                setPageLoadListenerCallback(null);
                            }
                            // Stored whether or not the listener received it.
                            dbm.bfPageData.putPage(key,buzz.getUri(),response);
                        }
                    }, 
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A null page tells the listener the load failed; nothing is cached.
                            boolean callbackShouldBeDone = (lastUrlToLoad==null || lastUrlToLoad.equals(buzz.getMobileUri()))?true:false;
                            if (callbackShouldBeDone && callback!=null) {
                                callback.onPageLoad(null);
                                setPageLoadListenerCallback(null);
                            }
                            AppData.logError(TAG, "Volley error fetching buzz feed page", error);
                        }
                    });                    

            strRequest.setRetryPolicy(volleyPolicy);
            // Only enqueues the request; this method returns before either handler runs.
            AppData.getVolleyQueue().add(strRequest);
            
        } catch (Exception e) {
            // Failures here are only logged and the listener is not called.
            AppData.logError(TAG, "Exception (most likely a socket exception)", e);
        }

    }
    
    
    /**
     * Returns the input unchanged below API 11 or when it is null. Every line is rejoined with
     * "\n", so "\r\n" endings become "\n" and a trailing newline is added even if the input had
     * none.
     */
    private static String addInternalAddWebFontsToWebPage(String response) throws Exception {
        
        if (Build.VERSION.SDK_INT >= 11 && response!=null) {

            StringBuilder modifiedResponse = new StringBuilder();
            StringReader sr = new StringReader(response);
            BufferedReader br = new BufferedReader(sr);
            
            String line = "";
            while (null!=(line=br.readLine())) {
                if (headPattern.matcher(line).matches()) {
                    modifiedResponse.append(line).append("\n").append(WEBFONTS_LINK).append("\n");
                }
                else {
                    modifiedResponse.append(line).append("\n");
                }
            }
            
            // this is the changed response.. so dump the old data
            response = modifiedResponse.toString();
        }
        
        return response;
        
    }
    
    /**
     * Class used to queue the fetching and caching of buzz HTML pages in an 
     * asynchronous fashion.
     *
     */
    private class BuzzQueue {

        /**
         * Used LIFO, so the most recently queued buzz is fetched first; its monitor is also the
         * lock and wait/notify channel shared with the workers.
         */
        private Stack<Buzz> buzzStack = new Stack<Buzz>();

        public void queue(Buzz buzz) {

            synchronized (buzzStack) {
                // The cache check and duplicate scan run under the lock so two concurrent callers
                // cannot push the same key; duplicates are matched by key, not identity.
                if ( ! dbm.bfPageData.isPageCached(getKey(buzz)) ) {
                    boolean alreadyInStack = false;
                    for (Buzz oBuzz : buzzStack) {
                        if (getKey(oBuzz).equals(getKey(buzz))) {
                            alreadyInStack = true;
                            break;
                        }
                    }
                    if ( ! alreadyInStack ) {
                        buzzStack.push(buzz);
                        // Wakes workers blocked in run.
                        buzzStack.notifyAll();
                    }
                }
            }

        }

        public void clear() {
            synchronized (buzzStack) {
                // Only drops pending items; requests already handed to Volley still complete and
                // cache.
                for (int i=buzzStack.size()-1; i>=0; i--) {
                    buzzStack.remove(i);
                }
            }
        }
        
    }

    /**
     * Asynchronous Buzz queue manager that loads an HTML page for a given Buzz
     * object URI. 
     *
     */
    private class BuzzQueueManager implements Runnable {

        @Override
        public void run() {
            
            String TAG = BuzzFeedPageLoader.TAG+".BuzzQueueManager.run";
            
            try {
                
                while (true) {
                    
                    // Unlocked fast check, repeated inside the lock; because queue notifies under
                    // the same lock, a push between the two checks cannot be missed.
                    if (buzzQueue.buzzStack.size() == 0 || stopped) {
                        synchronized (buzzQueue.buzzStack) {
                            if (buzzQueue.buzzStack.size() == 0 || stopped) {
                                // No timeout: only queue or startBackgroundTasks wakes it, after
                                // which the loop re-evaluates.
                                buzzQueue.buzzStack.wait();
                            }
                        }
                    } else {
                    
                        Buzz buzzToLoad = null;
                        synchronized (buzzQueue.buzzStack) {
                            // Re-checked because another worker may have taken the last item after
                            // the unlocked size check.
                            if (buzzQueue.buzzStack.size() > 0) {
                                buzzToLoad = buzzQueue.buzzStack.pop();
                            }
                        }
                        
                        if (buzzToLoad != null) {

                            AppData.logDebug(TAG, "Fetching buzz page: "+buzzToLoad.getUri());
                            // Runs outside the lock so other workers and queueBuzz are not blocked
                            // while the request is set up.
                            cachePageInternal(buzzToLoad);

                        }

                    }

                    // Ends the worker on interrupt; an interrupt during wait ends it through the
                    // InterruptedException instead.
                    if (Thread.interrupted()) {
                        break;
                    }

                }
                
            } catch (InterruptedException e) {
                //Empty
            }
            
        }
        
    }
    

}
