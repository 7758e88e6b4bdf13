/*
 * Exercises the reactions store behind a database manager opened under a test database name,
 * running five steps in order on one manager. It removes the fixture rows, confirms they are gone,
 * inserts them, and confirms they exist and that liked lookups return the right reaction. It then
 * deletes three rows and confirms only those vanish. Clearing first lets the test run again over
 * rows left by an earlier run.
 */
package androidTest.unit;

import android.test.AndroidTestCase;

import com.velvera.android.database.BFDatabaseManager;

import java.util.ArrayList;

public class BFReactionsDataTest extends AndroidTestCase {
    private final static String DATABASE_NAME = "buzzfeed-test.db";


    /**
     * Reactions test data
     */
    public static final Reaction[] reactions = {
            new Reaction("1000000", "15", 0, System.currentTimeMillis()),
            new Reaction("1000001", "200000000000000", 1, System.currentTimeMillis()),
            new Reaction("1000002", "15", 0, System.currentTimeMillis()),
            new Reaction("1000003", "200000000000001", 1, System.currentTimeMillis()),
            new Reaction("1000004", "18", 0, System.currentTimeMillis()),
    };


    /**
     * Entries 0 and 2 share reaction id 15 under different buzz ids. Both are expected to be
     * selected after the inserts, so a stored reaction is told apart by the pair of buzz id and
     * reaction id.
     */
    public void testBFReactionsDataReaction() throws Exception {
        BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);

        /** Attempt to delete test reactions in database **/
        for (Reaction reaction : reactions) {
            dbm.bfReactionsData.deleteBuzzReaction(reaction.buzzId, reaction.reactionId);
        }

        /** Check the deleted reactions should not exist **/
        for (Reaction reaction : reactions) {
            boolean isSelected = dbm.bfReactionsData.isReactionSelected(reaction.buzzId, reaction.reactionId);
            assertFalse(isSelected);
        }

        /** Save our test reactions **/
        for (Reaction reaction : reactions) {
            dbm.bfReactionsData.putBuzzReaction(reaction.buzzId, reaction.reactionId, reaction.isFbLike);
        }

        /** Check the expected records are in the database **/
        for (Reaction reaction : reactions) {
            boolean isSelected = dbm.bfReactionsData.isReactionSelected(reaction.buzzId, reaction.reactionId);
            assertTrue(isSelected);
        }

        /** Find all reactions whose isFbLike is set to 1 **/
        ArrayList<Reaction> fbLikedItemsList = new ArrayList<Reaction>();
        for (Reaction reaction : reactions) {
            // Only entries 1 and 3 have the flag set, so buzz ids 1000001 and 1000003 are the
            // liked ones.
            if (reaction.isFbLike == 1) {
                fbLikedItemsList.add(reaction);
            }
        }

        /** Make sure the actual liked record is valid **/
        for (Reaction reaction : reactions) {
            // contains compares with equals, which Reaction does not override, so a match means
            // the very instance from the array. For entry 1, isBuzzLiked on buzz 1000001 must
            // return 200000000000000; for entry 0 it must return null.
            if (fbLikedItemsList.contains(reaction)) {
                assertEquals(reaction.reactionId, dbm.bfReactionsData.isBuzzLiked(reaction.buzzId));
            } else {
                assertNull(dbm.bfReactionsData.isBuzzLiked(reaction.buzzId));
            }
        }

        // prepare a list of deleted items
        ArrayList<Reaction> deleteItemsList = new ArrayList<Reaction>() {{
            // Double-brace initialization builds an anonymous ArrayList subclass holding entries
            // 0, 1 and 3, which leaves entries 2 and 4 to survive the deletes.
            add(reactions[0]);
            add(reactions[1]);
            add(reactions[3]);
        }};

        /** Delete the chosen entries and check that only they are gone **/
        for (Reaction item : deleteItemsList)
            dbm.bfReactionsData.deleteBuzzReaction(item.buzzId, item.reactionId);

        for (Reaction reaction : reactions) {
            if (deleteItemsList.contains(reaction)) {
                assertFalse(dbm.bfReactionsData.isReactionSelected(reaction.buzzId, reaction.reactionId));
            } else {
                assertTrue(dbm.bfReactionsData.isReactionSelected(reaction.buzzId, reaction.reactionId));
            }
        }

        // Reached only when every assertion above passes.
        dbm.close();
    }



    /**
     * Holds one fixture row in package-private fields that the test reads directly. It defines no
     * equals, so list lookups match by identity.
     */
    static class Reaction {
        String buzzId;
        String reactionId;
        int isFbLike;
        long timestamp;


        public Reaction(String buzzId, String reactionId, int isFbLike, long timestamp) {
            this.buzzId = buzzId;
            this.reactionId = reactionId;
            this.isFbLike = isFbLike;
            this.timestamp = timestamp;
        }
    }
}
