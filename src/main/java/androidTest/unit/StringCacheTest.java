/*
 * Exercises StringCache through its named-instance factory, checking entry counts, byte totals,
 * lookups and the three eviction limits: item count, total size and time to live. Each test uses
 * its own cache name and calls clear() before putting, so its counts start from zero whatever that
 * named cache held before. Limits are set by chaining setters on the instance that getInstance
 * returns. Expected sizes are computed with String.getBytes(), so the asserts expect getSize() to
 * report bytes, not characters.
 */
package androidTest.unit;

import android.test.AndroidTestCase;

import com.velvera.android.util.StringCache;

public class StringCacheTest extends AndroidTestCase
{
    private static final String CACHE_NAME = "testCache";
    /**
     * Never put into any cache, so it checks the miss path: containsKey false and get null.
     */
    private static final String BAD_KEY = "badKey";
    /**
     * Parallel with testStringValue: key i is stored with value i, and index 0 is always put
     * first.
     */
    private static final String[] testStringKey = {
            "key1",
            "key2",
            "key3"};
    private static final String[] testStringValue = {
            "value1",
            "value2",
            "value3"};

    public void testStringCacheGeneral() throws Exception
    {
        String cacheName = "testCacheGeneral";
        StringCache stringCache = StringCache.getInstance(cacheName);
        stringCache.clear();
        assertEquals(0, stringCache.getItems());
        assertEquals(0, stringCache.getSize());
        int size = 0;
        stringCache.put(testStringKey[0], testStringValue[0]);
        // Each value is six ASCII bytes, so after three puts size is 18.
        size += testStringValue[0].getBytes().length;
        stringCache.put(testStringKey[1], testStringValue[1]);
        size += testStringValue[1].getBytes().length;
        stringCache.put(testStringKey[2], testStringValue[2]);
        size += testStringValue[2].getBytes().length;
        assertEquals(3, stringCache.getItems());
        assertEquals(size, stringCache.getSize());
        assertTrue(stringCache.containsKey(testStringKey[0]));
        assertTrue(stringCache.containsKey(testStringKey[1]));
        assertTrue(stringCache.containsKey(testStringKey[2]));
        assertFalse(stringCache.containsKey(BAD_KEY));
        assertEquals(testStringValue[0], stringCache.get(testStringKey[0]));
        assertEquals(testStringValue[1], stringCache.get(testStringKey[1]));
        assertEquals(testStringValue[2], stringCache.get(testStringKey[2]));
        // A missing key is expected to give null rather than throw.
        assertNull(stringCache.get(BAD_KEY));

        // Clearing must reset both the item count and the byte total, and drop earlier keys.
        stringCache.clear();
        assertEquals(0, stringCache.getItems());
        assertEquals(0, stringCache.getSize());
        assertFalse(stringCache.containsKey(testStringKey[0]));
        assertNull(stringCache.get(testStringKey[0]));
    }

    public void testStringCacheMaxItems() throws Exception
    {
        String cacheName = "testCacheMaxItems";
        // setMaxItems returns the cache itself, which lets the limit be chained onto getInstance.
        StringCache stringCache = StringCache.getInstance(cacheName).setMaxItems(2);

        stringCache.clear();
        stringCache.put(testStringKey[0], testStringValue[0]);
        stringCache.put(testStringKey[1], testStringValue[1]);
        stringCache.put(testStringKey[2], testStringValue[2]);

        assertEquals(2, stringCache.getItems());
        assertTrue(stringCache.containsKey(testStringKey[1]));
        assertTrue(stringCache.containsKey(testStringKey[2]));
        // With room for two, the third put is expected to push out key1, the oldest entry.
        assertFalse(stringCache.containsKey(testStringKey[0]));

        assertEquals(testStringValue[1], stringCache.get(testStringKey[1]));
        assertEquals(testStringValue[2], stringCache.get(testStringKey[2]));
        assertNull(stringCache.get(testStringKey[0]));
    }

    public void testStringCacheMaxSize() throws Exception
    {
        // The limit is the byte size of the first two values: 6 + 6 = 12 bytes.
        int maxSize = 0;
        maxSize += testStringValue[0].getBytes().length;
        maxSize += testStringValue[1].getBytes().length;

        String cacheName = "testCacheMaxSize";
        StringCache stringCache = StringCache.getInstance(cacheName).setMaxSize(maxSize);

        stringCache.clear();
        stringCache.put(testStringKey[0], testStringValue[0]);
        stringCache.put(testStringKey[1], testStringValue[1]);
        stringCache.put(testStringKey[2], testStringValue[2]);

        // Adding value3 would make 18 bytes, over 12, so only the oldest entry is expected to go,
        // leaving 12 bytes.
        assertEquals(2, stringCache.getItems());
        assertTrue(stringCache.containsKey(testStringKey[1]));
        assertTrue(stringCache.containsKey(testStringKey[2]));
        assertFalse(stringCache.containsKey(testStringKey[0]));

        assertEquals(testStringValue[1], stringCache.get(testStringKey[1]));
        assertEquals(testStringValue[2], stringCache.get(testStringKey[2]));
        assertNull(stringCache.get(testStringKey[0]));
    }

    public void testStringCacheTimeToLive() throws Exception
    {
        String cacheName = "testCacheTimeToLive";
        // Entries are expected to expire 600 ms after they are put.
        StringCache stringCache = StringCache.getInstance(cacheName).setMaxTimeToLive(600);

        final int sleepTime = 200;

        stringCache.clear();
        stringCache.put(testStringKey[0], testStringValue[0]);
        // The test depends on wall-clock timing. Each entry is checked at least 100 ms away from
        // 600 ms of age, so only very slow puts or a late wake-up can shift which entries remain.
        Thread.sleep(sleepTime);
        stringCache.put(testStringKey[1], testStringValue[1]);
        Thread.sleep(sleepTime);
        stringCache.put(testStringKey[2], testStringValue[2]);
        // Puts happen at about 0, 200 and 400 ms, so here the oldest entry is about 400 ms old and
        // still alive.
        assertEquals(3, stringCache.getItems());
        assertTrue(stringCache.containsKey(testStringKey[0]));
        assertTrue(stringCache.containsKey(testStringKey[1]));
        assertTrue(stringCache.containsKey(testStringKey[2]));

        // At about 700 ms, key1 is 700 ms old and expired, key2 is 500 and key3 is 300.
        Thread.sleep(sleepTime + sleepTime / 2);
        assertEquals(2, stringCache.getItems());
        assertFalse(stringCache.containsKey(testStringKey[0]));
        assertTrue(stringCache.containsKey(testStringKey[1]));
        assertTrue(stringCache.containsKey(testStringKey[2]));

        // At about 900 ms, key2 reaches 700 ms and expires, while key3 is 500.
        Thread.sleep(sleepTime);
        assertEquals(1, stringCache.getItems());
        assertFalse(stringCache.containsKey(testStringKey[0]));
        assertFalse(stringCache.containsKey(testStringKey[1]));
        assertTrue(stringCache.containsKey(testStringKey[2]));

        // At about 1100 ms, key3 is 700 ms old, so the cache should be empty and its byte total
        // back to 0.
        Thread.sleep(sleepTime);
        assertEquals(0, stringCache.getItems());
        assertFalse(stringCache.containsKey(testStringKey[0]));
        assertFalse(stringCache.containsKey(testStringKey[1]));
        assertFalse(stringCache.containsKey(testStringKey[2]));
        assertEquals(0, stringCache.getItems());
        assertEquals(0, stringCache.getSize());
    }
}
