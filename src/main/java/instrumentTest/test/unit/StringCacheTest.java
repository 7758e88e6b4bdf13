package instrumentTest.test.unit;

import android.test.AndroidTestCase;

import com.velvera.android.util.StringCache;

/**
 * Each test gets its cache by a name no other test uses and clears it first, so entries left under
 * that name by an earlier run cannot affect the counts.
 */
public class StringCacheTest extends AndroidTestCase {

	private static final String BAD_KEY = "badKey";
	private static final String CACHE_NAME = "testCache";
	private static final String[] testStringKey = {"key1", "key2", "key3"};
	private static final String[] testStringValue = {"value1", "value2", "value3"};

	/**
	 *  Test a basic random assortment of puts and gets and some extras.
	 */
	public void testStringCacheGeneral() throws Exception {

		StringCache cache = StringCache.getInstance("testCacheGeneral");

		cache.clear();
		assertEquals(0, cache.getItems());
		assertEquals(0, cache.getSize());

		int wantedSize = 0;

		// put some stuff in the cache
		cache.put(testStringKey[0], testStringValue[0]);
		// Size is counted in bytes from getBytes(), not in characters. Each value here is 6 bytes,
		// so the three puts give 18.
		wantedSize += testStringValue[0].getBytes().length;
		cache.put(testStringKey[1], testStringValue[1]);
		wantedSize += testStringValue[1].getBytes().length;
		cache.put(testStringKey[2], testStringValue[2]);
		wantedSize += testStringValue[2].getBytes().length;
		assertEquals(testStringValue.length, cache.getItems());
		assertEquals(wantedSize, cache.getSize());

		// check that they are in the cache
		assertTrue(cache.containsKey(testStringKey[0]));
		assertTrue(cache.containsKey(testStringKey[1]));
		assertTrue(cache.containsKey(testStringKey[2]));

		// check a key not in the cache
		assertFalse(cache.containsKey(BAD_KEY));

		// check the returned values
		assertEquals(testStringValue[0], cache.get(testStringKey[0]));
		assertEquals(testStringValue[1], cache.get(testStringKey[1]));
		assertEquals(testStringValue[2], cache.get(testStringKey[2]));

		// check that a bad key is not in the cache
		assertNull(cache.get(BAD_KEY));

		// clear out the cache
		cache.clear();
		assertEquals(0, cache.getItems());
		assertEquals(0, cache.getSize());
		assertFalse(cache.containsKey(testStringKey[0]));
		assertNull(cache.get(testStringKey[0]));
	}

	public void testStringCacheMaxItems() throws Exception {

		// setMaxItems returns the cache, so it chains onto getInstance.
		StringCache cache = StringCache.getInstance("testCacheMaxItems").setMaxItems(2);

		cache.clear();

		// put some stuff in the cache
		cache.put(testStringKey[0], testStringValue[0]);
		cache.put(testStringKey[1], testStringValue[1]);
		cache.put(testStringKey[2], testStringValue[2]);
		// The limit is 2, so the third put must evict an entry. The assertions below expect the
		// first key inserted to be the one dropped.
		assertEquals(2, cache.getItems());

		// check that the right items stayed in the cache
		assertTrue(cache.containsKey(testStringKey[1]));
		assertTrue(cache.containsKey(testStringKey[2]));
		assertFalse(cache.containsKey(testStringKey[0]));
		assertEquals(testStringValue[1], cache.get(testStringKey[1]));
		assertEquals(testStringValue[2], cache.get(testStringKey[2]));

		assertNull(cache.get(testStringKey[0]));

	}

	public void testStringCacheMaxSize() throws Exception {

		int maxSize = 0;
		// This is 6 + 6 = 12 bytes, room for only two values. Putting the third pushes out key1,
		// so the size limit evicts by insertion order like the item limit.
		maxSize += testStringValue[0].getBytes().length; // should not be in cache
		maxSize += testStringValue[1].getBytes().length;

		StringCache cache = StringCache.getInstance("testCacheMaxSize").setMaxSize(maxSize);

		cache.clear();

		// put some stuff in the cache
		cache.put(testStringKey[0], testStringValue[0]);
		cache.put(testStringKey[1], testStringValue[1]);
		cache.put(testStringKey[2], testStringValue[2]);
		assertEquals(2, cache.getItems());

		// check that the right items stayed in the cache
		assertTrue(cache.containsKey(testStringKey[1]));
		assertTrue(cache.containsKey(testStringKey[2]));
		assertFalse(cache.containsKey(testStringKey[0]));
		assertEquals(testStringValue[1], cache.get(testStringKey[1]));
		assertEquals(testStringValue[2], cache.get(testStringKey[2]));
		assertNull(cache.get(testStringKey[0]));

	}

	public void testStringCacheTimeToLive() throws Exception {

		// Entries are put at about 0, 200 and 400 ms, and each live for 600. Each later check
		// falls on one entry's expiry time, so the assertions depend on the sleeps and puts taking
		// close to their nominal time.
		StringCache cache = StringCache.getInstance("testCacheTimeToLive").setMaxTimeToLive(600);
		cache.clear();

		// put some stuff in the cache
		cache.put(testStringKey[0], testStringValue[0]);
		Thread.sleep(200);
		cache.put(testStringKey[1], testStringValue[1]);
		Thread.sleep(200);
		cache.put(testStringKey[2], testStringValue[2]);
		assertEquals(3, cache.getItems());

		// after 400ms all items should be in the cache
		assertTrue(cache.containsKey(testStringKey[0]));
		assertTrue(cache.containsKey(testStringKey[1]));
		assertTrue(cache.containsKey(testStringKey[2]));

		// at 600ms, the first item should be evicted, 2 items in cache
		Thread.sleep(200);
		// No put happens between this check and the last one. The test expects getItems,
		// containsKey and getSize to leave out expired entries on their own.
		assertEquals(2, cache.getItems());
		assertFalse(cache.containsKey(testStringKey[0]));
		assertTrue(cache.containsKey(testStringKey[1]));
		assertTrue(cache.containsKey(testStringKey[2]));

		// at 800ms, the second item should be evicted, 1 item in cache
		Thread.sleep(200);
		assertEquals(1, cache.getItems());
		assertFalse(cache.containsKey(testStringKey[0]));
		assertFalse(cache.containsKey(testStringKey[1]));
		assertTrue(cache.containsKey(testStringKey[2]));

		// at 1000ms, everything should be gone
		Thread.sleep(200);
		assertEquals(0, cache.getItems());
		assertFalse(cache.containsKey(testStringKey[0]));
		assertFalse(cache.containsKey(testStringKey[1]));
		assertFalse(cache.containsKey(testStringKey[2]));

		// look at the size, should be zero
		assertEquals(0, cache.getItems());
		assertEquals(0, cache.getSize());

	}

}
