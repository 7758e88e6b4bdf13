/*
 * Caches feed loaders by feed URI in an insertion-ordered map that holds at most three entries, so
 * adding a fourth evicts and closes the oldest. getLoader returns the cached loader for a feed, or
 * creates one, gives it the shared callback and stores it. setCallback saves a listener for
 * loaders created later and pushes it to every cached loader. close shuts down each cached loader
 * but keeps it in the map, while clear drops the entries and the callback without closing
 * anything.
 */
package com.velvera.android.data;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BuzzFeedLoaderMap {

	private class MaxSizeHashMap<K, V> extends LinkedHashMap<K, V> {
	    @Override
	    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
	        // Runs after each put, so with a cap of 3 the fourth insert gives size 4 and evicts.
	        // The map keeps insertion order, so the evicted loader is the first URI stored, even
	        // if getLoader fetched it recently.
	        boolean evict = size() > MAX_SIZE;
	        if ( evict && eldest.getValue() instanceof BuzzFeedLoader ) {
	        	BuzzFeedLoader evicted = (BuzzFeedLoader) eldest.getValue();
	        	// The callback is detached before closing so the evicted loader stops reporting to
	        	// the shared listener.
	        	evicted.setCallback(null);
	        	evicted.close();
	        }
	        return evict;
	    }

	    @Override
		public V remove(Object key) {
	    	// A removed loader loses its callback but is not closed, so the caller must close it.
	    	V obj = super.remove(key);
	    	if ( obj instanceof BuzzFeedLoader ) {
	    		((BuzzFeedLoader)obj).setCallback(null);
	    	}
	    	return obj;
		}
	}
	
	private Context context;
	private final int MAX_SIZE = 3;
	private BuzzFeedLoaderInterface mCallback;
	
	private LinkedHashMap<String, BuzzFeedLoader> map = new MaxSizeHashMap<String, BuzzFeedLoader>();
	
	public BuzzFeedLoaderMap(Context context) {
		this.context = context;	
	}
	
	public void clear() {
		map.clear();
		// Loaders created after this get a null callback until setCallback is called again.
		mCallback = null;
	}
	
	/**
	 * Lookup feed based on the feed uri. If found in the map, return that instance, otherwise instantiate a new one.
	 * The map holds at most 3 loaders.
	 */
	public BuzzFeedLoader getLoader( Feed feed ) {
		BuzzFeedLoader loader = null;
		
		// A null feed or URI returns null and leaves the map unchanged.
		if ( feed != null && feed.getUri() != null ) {
			loader = map.get(feed.getUri());

			if ( loader == null ) {
				loader = BuzzFeedLoader.newInstance(context);
				loader.setFeed(feed);
				loader.setCallback(mCallback);
				map.put( feed.getUri(), loader );
			}
		}
		
		return loader;
	}
	
	public void setCallback( BuzzFeedLoaderInterface buzzInterface ) {
		mCallback = buzzInterface;
		
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			BuzzFeedLoader buzzLoader = (BuzzFeedLoader) pairs.getValue();
			if ( buzzLoader != null ) {
				buzzLoader.setCallback(buzzInterface);
			}
		}
	}
	
	public void close() {
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			BuzzFeedLoader buzzLoader = (BuzzFeedLoader) pairs.getValue();
	        if ( buzzLoader != null ) {
	        	// Entries stay in the map, so a later getLoader for the same URI returns this
	        	// closed instance.
	        	buzzLoader.close();
	        }	        
	    }
		
	}
}
