/*
 * Tests for BuzzList, a list of Buzz items, written as a JUnit 3 TestCase whose public test*
 * methods run on their own. Two static fixture lists of three Buzz objects each, with distinct
 * ids, feed every test. Each test builds a fresh BuzzList, changes it through the List-style
 * methods, and checks the result mostly by comparing ids position by position. The expected states
 * show that adding an item already in the list leaves it unchanged, that set with an item held
 * elsewhere drops that other copy, and that sort orders by a caller's Comparator.
 */
package androidTest.unit;

import com.velvera.android.data.Buzz;
import com.velvera.android.data.BuzzList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import junit.framework.TestCase;

/**
 * Each test method creates its own BuzzList, so no list state carries over between tests; only the
 * static fixtures are shared.
 */
public class BuzzListTest extends TestCase {
    /**
     * Computed once when the class loads, as whole seconds since the epoch (milliseconds divided
     * by 1000, cast to int) turned into a decimal string. All six fixture items share this same
     * value.
     */
    private static String lastUpdated = String.valueOf(
        (int)(System.currentTimeMillis()/1000));
    /**
     * Double-brace initialisation: an anonymous ArrayList subclass whose instance initialiser adds
     * three items. Each setter returns the Buzz, so the calls chain, and the ids run "1-1" to
     * "1-3" in list order.
     */
    private static final ArrayList<Buzz> exampleBuzz1 = new ArrayList<Buzz>() {{
        add(new Buzz()
            .setId("1-1")
            .setName("Name 1-1")
            .setBlurb("Test blurb 1-1")
            .setUri("/uri/1-1")
            .setThumbnail("http://localhost/image.png")
            .setLastUpdated(lastUpdated)
            .setCategory("Category 1-1")
            .setBody("Body 1-1"));

        add(new Buzz()
            .setId("1-2")
            .setName("Name 1-2")
            .setBlurb("Test blurb 1-2")
            .setUri("/uri/1-2")
            .setThumbnail("http://localhost/image.png")
            .setLastUpdated(lastUpdated)
            .setCategory("Category 1-2")
            .setBody("Body 1-2"));

        add(new Buzz()
            .setId("1-3")
            .setName("Name 1-3")
            .setBlurb("Test blurb 1-3")
            .setUri("/uri/1-3")
            .setThumbnail("http://localhost/image.png")
            .setLastUpdated(lastUpdated)
            .setCategory("Category 1-3")
            .setBody("Body 1-3"));
    }};

    /**
     * Second fixture, built the same way with ids "2-1" to "2-3". No id is shared with the first
     * fixture, so any BuzzList state can be checked by its ids.
     */
    private static final ArrayList<Buzz> exampleBuzz2 = new ArrayList<Buzz>() {{
        add(new Buzz()
            .setId("2-1")
            .setName("Name 2-1")
            .setBlurb("Test blurb 2-1")
            .setUri("/uri/2-1")
            .setThumbnail("http://localhost/image.png")
            .setLastUpdated(lastUpdated)
            .setCategory("Category 2-1")
            .setBody("Body 2-1"));

        add(new Buzz()
            .setId("2-2")
            .setName("Name 2-2")
            .setBlurb("Test blurb 2-2")
            .setUri("/uri/2-2")
            .setThumbnail("http://localhost/image.png")
            .setLastUpdated(lastUpdated)
            .setCategory("Category 2-2")
            .setBody("Body 2-2"));

        add(new Buzz()
            .setId("2-3")
            .setName("Name 2-3")
            .setBlurb("Test blurb 2-3")
            .setUri("/uri/2-3")
            .setThumbnail("http://localhost/image.png")
            .setLastUpdated(lastUpdated)
            .setCategory("Category 2-3")
            .setBody("Body 2-3"));
    }};

    /**
     * Covers appending, inserting at the front and end, and re-adding items already present, which
     * must leave size and order as they were.
     */
    public void testAdd() throws Exception {
        BuzzList buzzList = new BuzzList();

        buzzList.add(exampleBuzz1.get(0));
        assertTrue(buzzList.size() == 1);
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(0).getId());

        // Inserting at index 0 shifts the existing item right: the list becomes [1-2, 1-1].
        buzzList.add(0, exampleBuzz1.get(1));
        assertTrue(buzzList.size() == 2);
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(1).getId());

        // Index 2 equals the current size, so this appends: [1-2, 1-1, 1-3].
        buzzList.add(2, exampleBuzz1.get(2));
        assertTrue(buzzList.size() == 3);
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(2).getId());

        // 1-3 is already in the list, so inserting it again at the front changes nothing; size
        // stays 3 and the order is unchanged.
        buzzList.add(0, exampleBuzz1.get(2));
        assertTrue(buzzList.size() == 3);
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(2).getId());

        // Likewise 1-1 is present already. Even when the target index is where it would sit
        // anyway, the list keeps one copy and the same order.
        buzzList.add(1, exampleBuzz1.get(0));
        assertTrue(buzzList.size() == 3);
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(2).getId());

        // The catch checks the type only through Java's assert statement, which runs only when the
        // JVM has assertions enabled. If add returns normally, the test goes on without failing.
        try {
            buzzList.add(-1, exampleBuzz1.get(0));
        } catch (Exception e) {
            assert e instanceof IndexOutOfBoundsException;
        }

        // Index 3 equals the current size, the same end position the earlier add(2, …) accepted,
        // and the item is already present.
        try {
            buzzList.add(3, exampleBuzz1.get(0));
        } catch (Exception e) {
            assert e instanceof IndexOutOfBoundsException;
        }
    }

    /**
     * Covers bulk appends and inserts, where the duplicate rule applies to each item separately.
     */
    public void testAddAll() throws Exception {
        BuzzList buzzList = new BuzzList();

        buzzList.addAll(exampleBuzz1);
        assertTrue(buzzList.size() == 3);
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(2).getId());

        // Inserting the second fixture at index 1 splices all three in after 1-1, giving [1-1,
        // 2-1, 2-2, 2-3, 1-2, 1-3].
        buzzList.addAll(1, exampleBuzz2);
        assertTrue(buzzList.size() == 6);
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz2.get(0).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz2.get(1).getId(), buzzList.get(2).getId());
        assertEquals(exampleBuzz2.get(2).getId(), buzzList.get(3).getId());
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(4).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(5).getId());

        // Every item in exampleBuzz2 is already present, so nothing is added and the index has no
        // effect. The same holds for the next three addAll calls.
        buzzList.addAll(5, exampleBuzz2);
        assertTrue(buzzList.size() == 6);
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz2.get(0).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz2.get(1).getId(), buzzList.get(2).getId());
        assertEquals(exampleBuzz2.get(2).getId(), buzzList.get(3).getId());
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(4).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(5).getId());

        buzzList.addAll(6, exampleBuzz1);
        assertTrue(buzzList.size() == 6);
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz2.get(0).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz2.get(1).getId(), buzzList.get(2).getId());
        assertEquals(exampleBuzz2.get(2).getId(), buzzList.get(3).getId());
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(4).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(5).getId());

        buzzList.addAll(0, exampleBuzz1);
        assertTrue(buzzList.size() == 6);
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz2.get(0).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz2.get(1).getId(), buzzList.get(2).getId());
        assertEquals(exampleBuzz2.get(2).getId(), buzzList.get(3).getId());
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(4).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(5).getId());

        buzzList.addAll(exampleBuzz1);
        assertTrue(buzzList.size() == 6);
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz2.get(0).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz2.get(1).getId(), buzzList.get(2).getId());
        assertEquals(exampleBuzz2.get(2).getId(), buzzList.get(3).getId());
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(4).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(5).getId());

        // Removing 2-2 by object leaves five items. This sets up a bulk add in which only one item
        // is new.
        buzzList.remove(exampleBuzz2.get(1));
        assertTrue(buzzList.size() == 5);
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz2.get(0).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz2.get(2).getId(), buzzList.get(2).getId());
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(3).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(4).getId());

        // Of 2-1, 2-2 and 2-3 only 2-2 is missing, so only it is appended and it lands at the end
        // (index 5). The other two stay where they were.
        buzzList.addAll(exampleBuzz2);
        assertTrue(buzzList.size() == 6);
        assertEquals(exampleBuzz1.get(0).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz2.get(0).getId(), buzzList.get(1).getId());
        assertEquals(exampleBuzz2.get(2).getId(), buzzList.get(2).getId());
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(3).getId());
        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(4).getId());
        assertEquals(exampleBuzz2.get(1).getId(), buzzList.get(5).getId());

        // The list holds six items here, so 6 is the append position, and every item of
        // exampleBuzz1 is already present.
        try {
            buzzList.addAll(-1, exampleBuzz1);
        } catch (Exception e) {
            assert e instanceof IndexOutOfBoundsException;
        }

        try {
            buzzList.addAll(6, exampleBuzz1);
        } catch (Exception e) {
            assert e instanceof IndexOutOfBoundsException;
        }
    }

    /**
     * After clear the size must drop to zero.
     */
    public void testClear() throws Exception {
        BuzzList buzzList = new BuzzList();

        buzzList.addAll(exampleBuzz1);
        assertTrue(buzzList.size() == 3);

        buzzList.clear();
        assertTrue(buzzList.size() == 0);
    }

    /**
     * contains is checked with the same object instances that were added.
     */
    public void testContains() throws Exception {
        BuzzList buzzList = new BuzzList();

        buzzList.addAll(exampleBuzz1);
        assertTrue(buzzList.size() == 3);

        assertTrue(buzzList.contains(exampleBuzz1.get(0)));
        assertTrue(buzzList.contains(exampleBuzz1.get(1)));
        assertTrue(buzzList.contains(exampleBuzz1.get(2)));

        // An item from the other fixture, with a different id, must not be reported.
        assertTrue(! buzzList.contains(exampleBuzz2.get(0)));
    }

    /**
     * containsAll must be true only while every fixture item is still present.
     */
    public void testContainsAll() throws Exception {
        BuzzList buzzList = new BuzzList();

        buzzList.addAll(exampleBuzz1);
        assertTrue(buzzList.size() == 3);

        assertTrue(buzzList.containsAll(exampleBuzz1));

        // Removing by index 0 drops 1-1, so the full fixture is no longer contained.
        buzzList.remove(0);
        assertTrue(! buzzList.containsAll(exampleBuzz1));
    }

    /**
     * containsId looks items up by their id string rather than by the Buzz object.
     */
    public void testContainsId() throws Exception {
        BuzzList buzzList = new BuzzList();

        buzzList.addAll(exampleBuzz1);
        assertTrue(buzzList.size() == 3);

        assertTrue(buzzList.containsId(exampleBuzz1.get(0).getId()));
        assertTrue(buzzList.containsId(exampleBuzz1.get(1).getId()));
        assertTrue(buzzList.containsId(exampleBuzz1.get(2).getId()));

        assertTrue(! buzzList.containsId(exampleBuzz2.get(0).getId()));
    }

    /**
     * Mixes removal by index and removal by object. Starting from [1-1, 1-2, 1-3], removing index
     * 0 and then the new first item leaves only 1-3.
     */
    public void testRemove() throws Exception {
        BuzzList buzzList = new BuzzList();

        buzzList.addAll(exampleBuzz1);
        assertTrue(buzzList.size() == 3);

        buzzList.remove(0);
        assertTrue(buzzList.size() == 2);

        // Fetched from the list itself, so the same instance is passed to remove(Buzz).
        Buzz buzz1 = buzzList.get(0);
        buzzList.remove(buzz1);
        assertTrue(buzzList.size() == 1);

        assertEquals(exampleBuzz1.get(2).getId(), buzzList.get(0).getId());
    }

    /**
     * Builds the interleaved six-item list, then removeAll must take out exactly the three items
     * of exampleBuzz2.
     */
    public void testRemoveAll() throws Exception {
        BuzzList buzzList = new BuzzList();

        buzzList.addAll(exampleBuzz1);
        assertTrue(buzzList.size() == 3);

        buzzList.addAll(1, exampleBuzz2);
        assertTrue(buzzList.size() == 6);

        buzzList.removeAll(exampleBuzz2);
        assertTrue(buzzList.size() == 3);

        assertTrue(buzzList.containsAll(exampleBuzz1));
    }

    /**
     * retainAll is the mirror case: only the three exampleBuzz2 items may remain.
     */
    public void testRetainAll() throws Exception {
        BuzzList buzzList = new BuzzList();

        buzzList.addAll(exampleBuzz1);
        assertTrue(buzzList.size() == 3);

        buzzList.addAll(1, exampleBuzz2);
        assertTrue(buzzList.size() == 6);

        buzzList.retainAll(exampleBuzz2);
        assertTrue(buzzList.size() == 3);

        assertTrue(buzzList.containsAll(exampleBuzz2));
    }

    /**
     * set replaces the item at an index. If the new item already sits elsewhere, that other copy
     * is dropped, so the size shrinks.
     */
    public void testSet() throws Exception {
        BuzzList buzzList = new BuzzList();

        buzzList.addAll(exampleBuzz1);
        assertTrue(buzzList.size() == 3);

        // 2-1 is not yet present, so this is a plain replacement: [2-1, 1-2, 1-3].
        buzzList.set(0, exampleBuzz2.get(0));
        assertEquals(exampleBuzz2.get(0).getId(), buzzList.get(0).getId());

        // 2-1 already sits at index 0. Setting it at index 2 replaces 1-3, and the earlier copy is
        // removed, so [2-1, 1-2, 1-3] becomes [1-2, 2-1].
        buzzList.set(2, exampleBuzz2.get(0));
        assertTrue(buzzList.size() == 2);
        assertEquals(exampleBuzz1.get(1).getId(), buzzList.get(0).getId());
        assertEquals(exampleBuzz2.get(0).getId(), buzzList.get(1).getId());

        // The list now holds two items, so both -1 and 3 are outside the valid set range of 0 to
        // 1.
        try {
            buzzList.set(-1, exampleBuzz1.get(0));
        } catch (Exception e) {
            assert e instanceof IndexOutOfBoundsException;
        }

        try {
            buzzList.set(3, exampleBuzz1.get(0));
        } catch (Exception e) {
            assert e instanceof IndexOutOfBoundsException;
        }
    }

    /**
     * Covers the read-only and view methods: isEmpty, get, getList, indexOf, both iterators,
     * subList and toArray.
     */
    public void testMiscellaneous() throws Exception {
        BuzzList buzzList = new BuzzList();

        assertTrue(buzzList.size() == 0);
        assertTrue(buzzList.isEmpty());

        buzzList.addAll(exampleBuzz1);
        assertTrue(! buzzList.isEmpty());
        assertTrue(buzzList.size() == 3);

        Buzz buzz = buzzList.get(0);
        assertEquals(buzz.getId(), buzzList.get(0).getId());

        // Out-of-range get passes either by returning null or by throwing. The caught type checked
        // here is ArrayIndexOutOfBoundsException, a subclass of the IndexOutOfBoundsException
        // expected from add and set.
        try {
            assertNull(buzzList.get(-1));
        } catch (Exception e) {
            assert e instanceof ArrayIndexOutOfBoundsException;
        }

        try {
            assertNull(buzzList.get(3));
        } catch (Exception e) {
            assert e instanceof ArrayIndexOutOfBoundsException;
        }

        // getList must expose the same three items that contains reports.
        assertTrue(buzzList.getList().size() == 3);
        for (Buzz entry : buzzList.getList()) {
            assertTrue(buzzList.contains(entry));
        }

        Buzz buzz1 = buzzList.get(0);
        assertEquals(0, buzzList.indexOf(buzz1));

        // An anonymous BuzzList subclass fills itself in its initialiser, so it holds the same
        // three instances as buzzList.
        final BuzzList buzzList2 = new BuzzList() {{
            addAll(exampleBuzz1);
        }};

        Iterator<Buzz> iterator = buzzList.iterator();
        Buzz buzz2;
        while (iterator.hasNext()) {
            buzz2 = iterator.next();
            assertTrue(buzzList2.contains(buzz2));
            // remove(Buzz) must return true for each item the iterator yields. If the iterator
            // gave any item twice, the second removal would not find it, and the final size check
            // also catches missed items.
            assertTrue(buzzList2.remove(buzz2));
        }
        assertTrue(buzzList2.size() == 0);

        buzz2 = buzzList.get(0);
        assertEquals(0, buzzList.indexOf(buzz2));

        final BuzzList buzzList21 = new BuzzList() {{
            addAll(exampleBuzz1);
        }};

        // Same check through listIterator, against a fresh copy so that the removals above do not
        // interfere.
        iterator = buzzList.listIterator();
        while (iterator.hasNext()) {
            Buzz buzz3 = iterator.next();
            assertTrue(buzzList21.contains(buzz3));
            assertTrue(buzzList21.remove(buzz3));
        }
        assertTrue(buzzList21.size() == 0);

        // subList(1, 3) takes indexes 1 and 2 and excludes the end index, so it has two items.
        List<Buzz> subList = buzzList.subList(1, 3);
        assertTrue(subList.size() == 2);
        assertTrue(subList.contains(buzzList.get(1)));
        assertTrue(subList.contains(buzzList.get(2)));

        // The array is presized to the list size, and its order must match get(i) for each index.
        Buzz[] buzzArray = buzzList.toArray(new Buzz[buzzList.size()]);
        assertTrue(buzzArray.length == 3);
        assertEquals(buzzList.get(0).getId(), buzzArray[0].getId());
        assertEquals(buzzList.get(1).getId(), buzzArray[1].getId());
        assertEquals(buzzList.get(2).getId(), buzzArray[2].getId());
    }

    /**
     * Builds ten items with random bookmark times, reorders them, then sorts descending and
     * ascending and checks each adjacent pair.
     */
    public void testSort() throws Exception {
        BuzzList buzzList = new BuzzList();

        int numBuzzes = 10;
        Random rand = new Random();
        int i, newPos;

        for (i = 0; i < numBuzzes; i++) {
            String id = "3-" + i;
            // The offset is a random 0 to 999 times i, so item 0 always gets the current time and
            // item 9 at most 8991 ms more. Equal values are possible (for example, when the random
            // value is 0), which is why the checks below allow ties.
            long timeStamp = System.currentTimeMillis() + rand.nextInt(1000) * i;

            Buzz b = new Buzz()
                .setId(id)
                .setName("Name " + id)
                .setBlurb("Test blurb " + id)
                .setUri("/uri/" + id)
                .setThumbnail("http://localhost/image.png")
                .setLastUpdated("" + timeStamp)
                .setCategory("Category " + id)
                .setBody("Body " + id)
                .setBookmarked(timeStamp);

            buzzList.add(b);
        }

        // Each pass takes out the item at index i and appends it at the end, which changes the
        // order before sorting. The size returns to 10, so index i stays valid for i up to 9.
        for (i = 0; i < numBuzzes; i++) {
            Buzz b = buzzList.remove(i);
            newPos = rand.nextInt(buzzList.size());
            while (newPos == i) {
                newPos = rand.nextInt(buzzList.size());
            }
            buzzList.add(b);
        }

        // Descending order: when b2 has the later time the result is positive, so b2 sorts first.
        // Because the times differ by at most 8991 ms, the long difference fits in an int.
        buzzList.sort(new Comparator<Buzz>() {
            @Override
            public int compare(Buzz b1, Buzz b2) {
                return (int) (b2.getBookmarked() - b1.getBookmarked());
            }
        });

        // Nine comparisons cover every adjacent pair among the ten items.
        for (i = 0; i < 9; i++) {
            Buzz b1 = buzzList.get(i);
            Buzz b2 = buzzList.get(i+1);
            assertTrue(b1.getBookmarked() >= b2.getBookmarked());
        }

        // Reorders the sorted list the same way, so the ascending sort below starts from a mixed
        // order.
        for (i = 0; i < numBuzzes; i++) {
            Buzz b = buzzList.remove(i);
            newPos = rand.nextInt(buzzList.size());
            while (newPos == i) {
                newPos = rand.nextInt(buzzList.size());
            }
            buzzList.add(b);
        }

        // Ascending order: the operands are swapped relative to the comparator above.
        buzzList.sort(new Comparator<Buzz>() {
            @Override
            public int compare(Buzz b1, Buzz b2) {
                return (int) (b1.getBookmarked() - b2.getBookmarked());
            }
        });

        // Each item must be no later than the next one; ties are allowed, as above.
        for (i = 0; i < 9; i++) {
            Buzz b1 = buzzList.get(i);
            Buzz b2 = buzzList.get(i+1);
            assertTrue(b1.getBookmarked() <= b2.getBookmarked());
        }
    }
}
