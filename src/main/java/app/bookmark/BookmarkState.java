/*
 * Bookmark states. Loading, Empty and Idle are stateless singletons compared by identity, and
 * BookmarkResult adds the outcome states.
 */
package app.bookmark;

public interface BookmarkState {
    final class Loading implements BookmarkState {
        public static final Loading INSTANCE = new Loading();
    }

    final class Empty implements BookmarkState {
        public static final Empty INSTANCE = new Empty();
    }

    final class Idle implements BookmarkState {
        public static final Idle INSTANCE = new Idle();
    }

}
