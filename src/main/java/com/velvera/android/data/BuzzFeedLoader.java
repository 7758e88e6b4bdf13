/*
 * Loads one feed's list of flow items, through a Volley GET request or from the list already in
 * memory, and keeps it for the screen that shows it. `setFeed` picks the feed and sets the
 * trending, search and bookmark flags, which then shape the request URL, how the JSON is parsed,
 * and whether more pages may be loaded. `load` hands off to the inner `Loader`, which builds the
 * request, parses the reply into a local list, and merges it with a copy of the current list.
 * `loadPostExecute` then publishes the merged list and tells the registered callback whether
 * anything new arrived. Instances come only from `newInstance`, and all of them share one
 * preferences object.
 */
package com.velvera.android.data;

import com.velvera.android.BuzzFeedApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Debug;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvera.android.R;
import com.velvera.android.database.BFDatabaseCacheCleaner;
import com.velvera.android.database.BFDatabaseManager;
import com.velvera.android.util.BuzzUtils;
import com.velvera.android.util.GZipStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuzzFeedLoader {
    
  // Constants
    private static final String TAG = BuzzFeedLoader.class.getSimpleName();
    /**
     * Age in milliseconds after which `isExpired` counts the cached list as stale.
     */
    private static final int CACHE_INTERVAL = AppData.CACHE_INTERVAL;
    
    // Paging
    public final static int FIRST_PAGE = 1;
    /**
     * Used only in the page estimate in `loadExecute`, where each page is taken as this size plus
     * one item.
     */
    public static final int PAGE_SIZE = 40;
    /**
     * Upper bound for `hasMore` and for the page number that `loadExecute` will still request.
     */
    public static final int MAX_BUZZ_PAGES = 5;
    
	// JSON tags
    private static final String BUZZFEED_FLOW = "flow";
    private static final String BUZZFEED_SECTION = "section";
    private static final String BUZZFEED_AD_BACKFILL = "ad_backfill";
    private static final String BUZZFEED_BREAKING_BAR = "breaking_bar";
	private static final String BUZZFEED_SPLASH = "splash";
	private static final String SEARCH_RESPONSE = "response";
	private static final String SEARCH_RESULTS = "results";
	
    
    // Options Variables    
    private boolean isTrending = false;
    private boolean isSearch = false;
    private boolean isBookmark = false;
    private String query;  
    
    /**
     * Static, so it is filled once from the first context passed to `newInstance` and then shared
     * by every loader.
     */
    private static SharedPreferences settings;
    
    // Instance Variables
    private Feed feed;
    /**
     * Starts at `FIRST_PAGE`, is raised to the highest page merged so far, and goes back to
     * `FIRST_PAGE` when a first page replaces the list.
     */
    private int buzzPage;    
    private FlowList flowList;
    private FlowList adBackfillList;
    private BFDatabaseManager dbm;
    private BFDatabaseCacheCleaner dbcc;
    private BuzzFeedLoaderInterface callback;
    /**
     * The inner `Loader` reads and writes this object's fields directly, so there is one per
     * loader and it is built in `newInstance`.
     */
    private Loader loader;
    /**
     * Stays null until the first reply that yields items, so a new loader always counts as
     * expired.
     */
    private Long flowTimestamp;
    
    private BuzzFeedLoader() {}    
		   
    /**
     * Only way to get an instance, since the constructor is private; the database helpers come
     * from their own `getInstance` calls.
     */
    public static BuzzFeedLoader newInstance(Context context) {
    	
    	BuzzFeedLoader currentInstance = new BuzzFeedLoader();
    	
    	// Preferences are read later by `shouldAddNewsBanner` and `getFeedUrl`, so this must run
    	// before any load.
    	if (settings == null) settings = PreferenceManager.getDefaultSharedPreferences(context);
    	
        currentInstance.buzzPage = FIRST_PAGE;
        currentInstance.dbm = BFDatabaseManager.getInstance(context);
        currentInstance.dbcc = BFDatabaseCacheCleaner.getInstance(context);
        // `Loader` is a non-static inner class, so it has to be created through this outer
        // instance.
        currentInstance.loader = currentInstance. new Loader();
                
        return currentInstance;
    }
    
    /**
     * Close the database manager and run the cache cleaner.
     */
    public void close() {
        // `load` reopens the manager if it finds it closed, so a closed loader can still be used
        // again.
        dbm.close();
        dbcc.run();
    }
    
	public void load(boolean refresh, int page) {		
		loader.load(refresh,page);
	}
    
    public boolean hasMore() {
    	// Paging stops after `MAX_BUZZ_PAGES` pages, and trending, search and bookmark feeds are
    	// always treated as a single page.
    	return ((buzzPage < MAX_BUZZ_PAGES) && (!this.isTrending) && (!this.isSearch) && (!this.isBookmark) );
    }
    
    /**
     * Expired when nothing has been merged yet, or when the last merge is older than
     * `CACHE_INTERVAL`.
     */
    public boolean isExpired() {    	
    	boolean isExpired = true;
    	
    	if (flowTimestamp != null) {
    		// The comparison is `>=`, so a list exactly `CACHE_INTERVAL` ms old still counts as
    		// fresh.
    		if (flowTimestamp >= System.currentTimeMillis() - CACHE_INTERVAL ) isExpired = false;
    	}
    	
    	return isExpired;
    }
    
    public String getFeedTag() {
    	return feed.getTag();
    }
    
    public String getFeedUri() {
    	return feed.getUri();
    }
    
    public String getFeedUrl() {
    	return feed.getUri();
    }
    
    /**
     * Also sets the three feed flags from the URI and tag; call this before `load`, because `load`
     * returns early while there is no feed or URI.
     */
    public void setFeed(Feed feed) {
    	
    	// Passing a feed equal to the current one keeps the loaded list, so the next non-refresh
    	// load can reuse it while it is fresh.
    	if(this.feed == null || !this.feed.equals(feed)) flowList = null;
    	this.feed = feed;
    	
		Context context = BuzzFeedApplication.getContext();
  		Resources res = context.getResources();
  		
  		TypedArray sidebarTitles;
  		// The search URI prefix is read from a string array resource, at an index that is itself
  		// stored as an integer resource.
  		int urlsIndex = res.getInteger(R.integer.sidebar_menu_url_index);
  		
		if(feed != null && feed.getUri() != null && (feed.getUri().startsWith("/trending") || feed.getUri().startsWith("/hot"))) {
			this.isTrending = true;
		} else {
			this.isTrending = false;
		}

  		sidebarTitles = res.obtainTypedArray(R.array.sidebar_menu_search);
  		String partialUrl = sidebarTitles.getString(urlsIndex);
  		sidebarTitles.recycle();
  		 
  		
		// A feed counts as search only when its URI begins with that prefix; the length check
		// keeps `substring` from throwing on shorter URIs.
		if (feed != null 
				&& feed.getUri() != null
				&& feed.getUri().length() >= partialUrl.length()
				&& feed.getUri().substring(0, partialUrl.length()).equals(partialUrl)) {
			this.isSearch = true;        			
		} else {
			this.isSearch = false;
		}
		
		
		
		// The bookmark test compares the tag and ignores case.
		if(feed != null && feed.getTag() != null && feed.getTag().equalsIgnoreCase("bookmark")) {
			this.isBookmark = true;
		} else {
			this.isBookmark = false;
		}
    }
    
    public FlowList getFlowList() {
    	return flowList;
    }

    public FlowList getAdBackfillList() {
        return adBackfillList;
    }
    
    public int getBuzzPage() {
    	return buzzPage;
    }
    
    public void setCallback(BuzzFeedLoaderInterface callback) {
    	this.callback = callback;
    }
    
    /**
     * Returns -1 when no list has been loaded yet; otherwise the lookup is left to `FlowList`.
     */
    public int getPositionFromBuzzId(String buzzId) {
    	return (flowList != null ? flowList.getLocationForId(buzzId) : -1);
    }

    /**
     * Only the first position is checked, because a splash item is only ever inserted at index 0.
     */
    public boolean hasSplash() {
    	return (flowList != null && flowList.size() > 0 && flowList.get(0).getType().equals("splash"));
    }

    public String getQuery() {
    	return this.query;
    }
    
    public void setQuery(String query) {    	
    	this.query = query;
    }

    /**
     * The search stops at index 2 because splash, breaking bar and news banner are all placed
     * within the first three positions.
     */
    public boolean hasBannerOfType(String type) {
        if (flowList != null) {
            // check the first three items for splash and breaking bar
            final int lastIndexToCheck = 2;
            for (int i = 0; i < flowList.size() && i <= lastIndexToCheck; i++) {
                FlowItem item = flowList.get(i);
                if (item.getType().equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called only while a first page of a section feed is parsed, and each call adds one to the
     * stored launch counter, whatever the result.
     */
    private boolean shouldAddNewsBanner() {
        boolean newsUpsellIsEnabled = NewsBanner.isEnabled();

        if (newsUpsellIsEnabled) {
            // the shared prefs instance is used to store the running count of launches
            SharedPreferences.Editor editor = settings.edit();
            final String counterKey = "newsPromoDisplay";

            // A missing counter reads as 0, so the first counted launch becomes 1.
            int newsBannerLaunchCount = settings.getInt(counterKey, 0);
            // update value for this launch
            newsBannerLaunchCount++;

            editor.putInt(counterKey, newsBannerLaunchCount);
            editor.apply();

            // logic to determine if the user should see the ad
            // show the banner after third launch and at increments of ten after that
            boolean timeToShow = (newsBannerLaunchCount == 3 ||  (newsBannerLaunchCount - 3) % 10 == 0);
            boolean newsAppInstalled = BuzzUtils.hasAppInstalled(BuzzFeedApplication.getContext(), "com.velvera.news");
            boolean landingOnRightFeed = (feed.getTag().equals("buzzfeed") || feed.getTag().equals("news"));

            // The banner is shown only on a phone, at a qualifying count, when the app whose
            // package is named above is not installed, and when the feed tag is "buzzfeed" or
            // "news". Counts 3, 13, 23 and so on qualify: for count 13, (13 - 3) % 10 is 0. Counts
            // 1 and 2 do not, since -2 % 10 in Java is -2.
            newsUpsellIsEnabled = !BuzzUtils.isTablet() && timeToShow && !newsAppInstalled && landingOnRightFeed;
        }

        return newsUpsellIsEnabled;
    }

    /** 
     * Fetches and parses the feed, then merges the result into the flow list.
     */
    
    private class Loader {
    	/**
    	 * Holds the state of one load at a time, and the network reply writes these fields back
    	 * when it arrives. A second `load` before that reply replaces them.
    	 */
    	private final String TAG = BuzzFeedLoader.TAG + ".Loader";
    	/**
    	 * Built fresh by each `load`; the response handler replaces it with parsed and then merged
    	 * items, and `loadPostExecute` copies it into `flowList`.
    	 */
    	private List<FlowItem> localFlowList;
        private List<FlowItem> localAdBackfillList;
        /**
         * The page number used for the request URL and for merge decisions; it falls back to
         * `FIRST_PAGE` whenever no list exists yet.
         */
        private int page;
        private String buzzId;
        private boolean refresh;
    	
    	
    	/**
    	 * Decides the page and the "z" anchor ID before `loadExecute` runs. With no list loaded,
    	 * any requested page is reset to the first, with no anchor.
    	 */
    	private void load(boolean refresh, int page) {
    		String TAG = this.TAG + ".load";
    		
    		this.refresh = refresh;
    		
    		AppData.logDebug(TAG, "Loading buzz...");
			
			// Sanity check
			if (feed == null || feed.getUri() == null) {
				AppData.logDebug(TAG, "No feedUrl set; nothing to load");
				return;
			}
			
        	// Reopens a manager that `close` shut earlier.
        	if(dbm.isClosed()) dbm.open();
        	
            if (flowList != null && flowList.size() > 0) {
                this.buzzId = null;
                // the ID of the first buzz item is sent as the "z" parameter of the request
                FlowItem flowItem;
                Buzz buzz;
                
                // Only items of buzz type can be cast to `Buzz`, and only the first one whose type
                // string is exactly "buzz" becomes the anchor, so other buzz-type items are passed
                // over.
                for (int i = 0; i < flowList.size(); i++) {
                    flowItem = flowList.get(i);

                    if (flowItem == null || !flowItem.isTypeBuzz())
                      continue;
                    
                    // get the buzz
                    buzz = (Buzz) flowItem.getContent();
                    
                    // get the buzz ID
                    if ("buzz".equals(flowItem.getType())) {
                    	this.buzzId = buzz.getId();
                        break;
                    }
                }

            	this.page = page;
            } else {
            	this.buzzId = null;
            	this.page = FIRST_PAGE;
            }
            // Emptied before every load, so a load that fails leaves an empty local list and
            // `loadPostExecute` then reports no flow.
            this.localFlowList = new ArrayList<FlowItem>();
            this.localAdBackfillList= new ArrayList<FlowItem>();
            

        	loadExecute();
    	}
    	
    	/**
    	 * Runs once when each load ends: after a parsed reply, after a network error, after an
    	 * out-of-range page, or straight away on a cache hit.
    	 */
    	private void loadPostExecute() {
    		
    		String TAG = this.TAG + ".loadPostExecute";
    		
    		// Both lists are created on first use, so callers see empty lists rather than null
    		// after any completed load.
    		if(flowList == null) flowList = new FlowList();
            if(adBackfillList == null) adBackfillList = new FlowList();
          // The visible list is replaced only when the load produced items, and the ad backfill
          // list only when a backfill also arrived; otherwise the old lists stay as they were.
          if (!localFlowList.isEmpty()) {                            
              if (!localAdBackfillList.isEmpty()) {
                  adBackfillList.clear();
                  adBackfillList.addAll(localAdBackfillList);
              }
                flowList.clear();
                flowList.addAll(localFlowList);
                
                if(callback != null) callback.buzzFeedLoaderTaskOnPostExecute(true, refresh);
            } else {
            	// clear array for empty search result, since it isn't done in merge
            	if(isSearch && refresh) {
            		// An empty refreshed search has to clear the list here, because the merge only
            		// runs when there are items.
            		flowList.clear();
            	}
            	
            	// Leaves `buzzPage` and `flowTimestamp` untouched, so an empty or failed load does
            	// not extend the cache lifetime.
            	if(callback != null) callback.buzzFeedLoaderTaskOnPostExecute(false, refresh);
            }

            AppData.logDebug(TAG, "Allocated heap size: " + Debug.getNativeHeapAllocatedSize());
    	}
        
    	/**
    	 * A list that is fresh, with no refresh, and at most the first page is served from memory;
    	 * anything else goes to the network.
    	 */
    	private void loadExecute() {
    		String TAG = this.TAG + ".loadExecute";
            
            boolean isExpired = isExpired();
        
            if (flowList != null && !isExpired && !refresh && page <= FIRST_PAGE) {
    			
                loadPostExecute();    			
            } else if (!isExpired && flowList != null && !refresh && page <= FIRST_PAGE) {
            
                int currentSize = flowList.size();
                buzzPage = (currentSize/(PAGE_SIZE+1))+1;
            
                loadPostExecute();
            } else {
                
                // Requests past `MAX_BUZZ_PAGES` are not sent; they finish with an empty result
                // instead.
                if (page <= MAX_BUZZ_PAGES) {
                    // fetch buzzfeed flow items over the network
                    String feedUrl = getFeedUrl(buzzId);
            
                    AppData.logDebug(TAG, "Loading buzz JSON: " + feedUrl);
                    			
                    // The listener runs later, when Volley delivers the reply, so state is read
                    // from the loader's fields at that moment rather than at request time.
                    GZipStringRequest strRequest = new GZipStringRequest(Request.Method.GET, feedUrl, new Response.Listener<String>() { 	
                        @Override
                        public void onResponse(String response) {
                            // Parse the resulting JSON
                            JSONObject jsonParts = null;
                            try {
                                // Parse failures only leave `jsonParts` null, so the plain-array
                                // branch below then tries the same text.
                                jsonParts = new JSONObject(response);
                            } catch (JSONException jsone) {
                                AppData.logDebug(TAG, "Error parsing buzzfeed JSON. Response: " + response);
                            } catch (Exception e) {
                                AppData.logError(TAG, "Error parsing buzzfeed JSON. Response: " + response, e);
                            }
                
                            try {
                                JSONArray array;
                                JSONObject searchJsonObject = null;
                                
                                if (jsonParts != null) {
                                
                                    // Search replies are read from the object under "response",
                                    // and an object without it counts as no results.
                                    if (isSearch) searchJsonObject = jsonParts.opt(SEARCH_RESPONSE) != null ? jsonParts.getJSONObject(SEARCH_RESPONSE) : null;
                                
                                    if (isSearch && searchJsonObject != null) {
                                    	
                                        // fetch search item
                                    	array = new JSONArray(searchJsonObject.getString(SEARCH_RESULTS));
                                        // Search results are all parsed as "buzz" items with ads
                                        // turned off.
                                        localFlowList = parseFlow(array, "buzz", false);
                                    	
                                    } else if (isSearch) {
                                        // An object without "flow" or "section" gives an empty
                                        // flow list for this reply.
                                        localFlowList.clear();
                                    } else {
                    
                                        // default flow
                                        if (jsonParts.opt(BUZZFEED_FLOW) != null) {
                                            // The generic `parseFlow` passes no type, so each
                                            // item's own type is used and ads are allowed.
                                            array = new JSONArray(jsonParts.getString(BUZZFEED_FLOW));
                                        	localFlowList = parseFlow(array);
                                        	
                                        } else {
                                        	
                                            localFlowList.clear();
                                        }
                    
                                        // section flow items (section articles)
                                        if (jsonParts.opt(BUZZFEED_SECTION) != null) {
                                            array = new JSONArray(jsonParts.getString(BUZZFEED_SECTION));
                                            // Section items replace any "flow" items parsed just
                                            // above, and ads are allowed here except on trending
                                            // feeds.
                                            localFlowList = parseFlow(array, "buzz", !isTrending);
                    
                                            // on the first page, insert the splash item at the top
                                            boolean hasSplash = false;
                                            // Splash, breaking bar and news banner are only added
                                            // on the first page, and only when the reply has a
                                            // "section" array.
                                            if (jsonParts.opt(BUZZFEED_SPLASH) != null && page == FIRST_PAGE ) {
                                                FlowItem splashItem = FlowItem.parse(new JSONObject(jsonParts.getString(BUZZFEED_SPLASH)), "splash");
                                                if(splashItem.isValid()) { 
                                                    localFlowList.add(0, splashItem);
                                                    hasSplash = true;
                                                } else {
                                                    AppData.logDebug(TAG, "splash was not valid! " + splashItem.toString());
                                                }
                                            }
                    
                                            // on the first page, insert the breaking bar after the splash item, if any
                                            boolean hasBreaking = false;
                                            if (jsonParts.opt(BUZZFEED_BREAKING_BAR) != null && !jsonParts.isNull(BUZZFEED_BREAKING_BAR) && page == FIRST_PAGE) {
                                                JSONObject breakingBarJson = new JSONObject(jsonParts.getString(BUZZFEED_BREAKING_BAR));
                                                
                                                FlowItem breakingBar = FlowItem.parse(breakingBarJson, "breakingBar");
                    
                                                if(breakingBar.isValid()){
                                                    // Goes after the splash when one was inserted. With
                                                    // both a splash and a breaking bar, the list starts
                                                    // splash, breaking bar.
                                                    int position = hasSplash ? 1 : 0;
                                                    hasBreaking = true;
                                                    localFlowList.add(position, breakingBar);
                                                }
                                            }
                                
                                            if (page == FIRST_PAGE && shouldAddNewsBanner()) {
                                                FlowItem newsBanner = FlowItem.parse(null, "newsBanner");
                                                // Counts the banners already inserted: with both a
                                                // splash and a breaking bar, index becomes 2 and the
                                                // news banner goes third.
                                                int index = 0;
                                
                                                if (hasSplash) {
                                                    index++;
                                                }
                                
                                                if (hasBreaking) {
                                                    index++;
                                                }
                                                
                                                localFlowList.add(index, newsBanner);
                                            }
                    
                                        }
                    
                                        // The ad backfill is parsed on its own from any object
                                        // reply that is not a search, with ads allowed.
                                        if (jsonParts.opt(BUZZFEED_AD_BACKFILL) != null) {
                                            array = new JSONArray(jsonParts.getString(BUZZFEED_AD_BACKFILL));
                                            localAdBackfillList = parseFlow(array, "buzz", true);
                                        } else {
                                            localAdBackfillList.clear();
                                        }
                                    }
                                } else if (response != null && response.length() > 0) {
                                    // the response is not an object; read it as a plain array of buzzes
                                    array = new JSONArray(response.toString());
                                    // A reply that is not a JSON object but is non-empty is read
                                    // as a bare array of buzz items, and it carries no ad
                                    // backfill.
                                    localFlowList = parseFlow(array, "buzz", !isTrending);
                                    localAdBackfillList.clear();
                                }
                
                                // We only update the buzz if we find 1 or more items
                                if(!localFlowList.isEmpty()) {
                
                                    // do the new items
                                    FlowList flowListItems;
                                
                                    // The merge works on a copy, so `flowList` itself only changes
                                    // in `loadPostExecute`.
                                    if (flowList == null) {
                                        flowListItems = new FlowList();
                                    } else {
                                        flowListItems = flowList.copy();
                                    }
                                    
                                    dumpBuzzIds("localFlowList",localFlowList);
                                    
                                    // remove all Ads from the list
                                    removeAds(flowListItems);
                                
                                    // merge the elements
                                    dumpBuzzIds("flowList before merge",flowListItems);
                                    
                                    int sizeBeforeMerge = flowListItems.size();
                                    // Ad items are removed from the copy before the merge, so the
                                    // ads from earlier pages are not carried into the merged list.
                                    List<FlowItem> flowListMerged = mergeFlowList(flowListItems, localFlowList, page);
                                    int sizeAfterMerge = flowListMerged.size();
                                    dumpBuzzIds("flowList after merge",flowListMerged);
                                    AppData.logDebug(TAG, "flowList size: " + sizeBeforeMerge + " => " + sizeAfterMerge);
                                
                                    // After this, `flowTimestamp` restarts the cache window and
                                    // `buzzPage` only rises. For example, merging page 3 when
                                    // `buzzPage` is 2 sets it to 3.
                                    localFlowList = flowListMerged;
                
                                    // reset the timestamp to current
                                    flowTimestamp = System.currentTimeMillis();
                                
                                    // remember the highest page loaded so far
                                    if (page > buzzPage) buzzPage = page;
                                }
                
                            } catch (Exception e) {
                                AppData.logError(TAG, "Error Parsing buzzfeed JSON.  Response: " + response, e);
                            } finally {
                                // Runs even when parsing throws, so the callback still hears about
                                // every reply, with whatever `localFlowList` holds at that point.
                                loadPostExecute();
                            }
                        }
                    }, new Response.ErrorListener() { 
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AppData.logError(TAG, "Volley error fetching buzz feed JSON", error);
                            // A network failure still completes the load, with the empty local
                            // list made in `load`.
                            loadPostExecute();
                        }
                    });
                    
                    // Add the request to the RequestQueue.
                    AppData.getVolleyQueue().add(strRequest);                                 
                } else {  
                    // The local list is still empty here, so the callback gets `hasFlow` false.
                    AppData.logError(TAG, "Requested page is invalid: " + page);
                	loadPostExecute();
                }
            }
    	}
    	
    	/**
    	 * Builds the query parameters: "z" for the anchor ID, "p" only past the first page, and
    	 * "country" for the edition.
    	 */
    	private String getFeedUrl(String buzzId)  {
    		
    		Context context = BuzzFeedApplication.getContext();
    		
            String country = null;
            
            // An explicit country choice in preferences wins, unless it matches the default locale
            // string.
            country = settings.getString("country_select", null);
            
            String defaultCountry = context.getString(R.string.locale_default);
                        
            // If no country is set or country is set to default, use the device edition
            if (country == null || country.equals(defaultCountry)) {
                // No choice, or the default, falls back to the device edition, which may still be
                // null, and then no country parameter is sent.
                country = AppData.getEdition(context);
            }
            
            // A `HashMap` does not keep insertion order, so the parameter order in the URL is not
            // fixed.
            Map<String,String> paramMap = new HashMap<String,String>();
            
            // add last zid if set
            if (buzzId != null) {
                paramMap.put("z",String.valueOf(buzzId));
            }
            
            // add page if > 1
            if (page > 1) {
                paramMap.put("p",String.valueOf(page));
            }
            
            // add country if edition is set
            if (country != null) {
                paramMap.put("country", country);
            }
            
            return getFeedUrl(paramMap);
    	}
    	
    	/**
    	 * Search URIs are joined directly to the base URL, while other feeds go through
    	 * `AppData.getFeedUrl`. Parameters are joined with "&", and the first separator is "?", or
    	 * "&" when the URL already has a "?" past position 0. For example, with "p=2" and no "?"
    	 * in the URL, the result ends in "?p=2".
    	 */
    	private String getFeedUrl(Map<String,String> params) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                               
            String feedUrl;
            
        	if(isSearch) {
        		feedUrl = AppData.getBaseUrl() + feed.getUri();
        	} else {
                feedUrl = AppData.getFeedUrl(feed.getUri());                    		
        	}
            
            String query = "";
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {                    
                entry = iterator.next();
                query += entry.getKey() + "=" + entry.getValue();
                
                if (iterator.hasNext()) query += "&";                    
            }
            
            if(query != null && query.length() > 0) {
            	
            	if(feedUrl.indexOf("?") > 0) {
            		feedUrl += ("&" + query);
            	} else {
                	feedUrl += ("?" + query);
            	}               	
            }
            
            return feedUrl;
    	}
    
        /**
         * With no forced type, each item is parsed by its own type, and ads are allowed.
         */
        private List<FlowItem> parseFlow(JSONArray jsonFlow) {
        	return parseFlow(jsonFlow, null, true);
        }
        
        /**
         * Builds a new list and skips bad elements: an element that throws, parses to null, or is
         * not valid is logged and left out, and the rest are still parsed.
         */
        private List<FlowItem> parseFlow(JSONArray jsonFlow, String type, boolean allowAds) {
            JSONObject o;
            List<FlowItem> flowList = new ArrayList<FlowItem>();        
                            
            final String TAG = Loader.this.TAG + ".parseFlow";
            
            for (int i = 0; i < jsonFlow.length(); i++) {                            	
            	
            	
                try {                                	
                    o = jsonFlow.getJSONObject(i);
                    
                    FlowItem flow;
                    
                    // A null or empty type means `FlowItem` works out the type from the JSON
                    // object.
                    if (type != null && type.length() > 0) {
                    	flow = FlowItem.parse(o, type, allowAds);
                    } else {
                    	flow = FlowItem.parse(o, allowAds);
                    }
                    
                    if (flow != null) {
                    	if ((flow != null) && flow.isValid()) {
                    		flowList.add(flow);
                    	} else {
                    		AppData.logError(TAG, "flow was not valid! " + jsonFlow.toString());
                    	}
                    } else {
                    	AppData.logError(TAG, "Error parsing flow (null)");
                    }
                    
                    
                
                } catch (Exception e) { 
                    AppData.logError(TAG, "Error parsing flow JSON: " + jsonFlow, e);
                }
            }
            
            return flowList;
        }

        /**
         * Changes and returns `oldFlowList`. An empty new list leaves it unchanged; page 2 or
         * later appends; the first page replaces the whole list and resets `buzzPage`.
         */
        private List<FlowItem> mergeFlowList(List<FlowItem> oldFlowList, List<FlowItem> newFlowList, int page) {
            String TAG = Loader.this.TAG + ".mergeFlowList";
            
            AppData.logDebug(TAG, "Starting merge; page=" + String.valueOf(page));
            
            // Don't do anything if there are no buzzes to add to the buzzes already stored
            if (newFlowList.size() > 0) {
                
                // if the page that was loaded was not one, and we're merging more, always add to 
                // the list after the last position
                                    
                if (page > FIRST_PAGE) {
                	AppData.logDebug(TAG, "Page is greater than 1, so appending data");
                } else {                        
                	AppData.logDebug(TAG, "Page is 1, data does not overlap, so clearing existing list and adding new");
                	oldFlowList.clear();
                	buzzPage = FIRST_PAGE;
                }
                // No duplicate check is made, so an item that appears on two pages is kept twice.
                oldFlowList.addAll(newFlowList);
            }
    
            return oldFlowList;
        }
        
        /**
         * Matching ads are gathered first and removed afterwards, which avoids changing the list
         * while iterating over it.
         */
        private void removeAds(FlowList flowList) {
            
            List<FlowItem> adFlowList = new ArrayList<FlowItem>();
    
            for (Iterator<FlowItem> iterator = flowList.iterator(); iterator.hasNext(); ) {
                FlowItem flowItem = iterator.next();
                if ("ad".equals(flowItem.getType())) {
                    adFlowList.add(flowItem);
                }
            }
        
            for (Iterator<FlowItem> iterator = adFlowList.iterator(); iterator.hasNext(); ) {
                FlowItem item = iterator.next();
                flowList.remove(item);
            }
        }
        
        /**
         * Logs the IDs of buzz-type items, but only when `AppData.debug` is on.
         */
        private void dumpBuzzIds(String logStr, List<FlowItem> flowItems) {
            final String TAG = Loader.this.TAG + ".dumpBuzzIds";
            
            if(AppData.debug) {
                String out = "[";
                Buzz buzz;
                
                for (FlowItem flowItem : flowItems) {
                    if (flowItem.isTypeBuzz()) {
                        buzz = (Buzz) flowItem.getContent();
                        // A length under 2 means only "[" has been written so far, so the first ID
                        // goes in without a leading comma.
                        if (out.length() < 2) {
                            out += buzz.getId();
                        } else {
                            out += ", " + buzz.getId();
                        }
                    }
                }
                
                out += "]";
                
                AppData.logDebug(TAG, logStr + ": " + out);
            }
        }
        
        
    }
}
