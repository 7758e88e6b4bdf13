/*
 * Outcome of a bookmark change that can be used wherever a BookmarkState is expected. Success
 * carries the isAdded flag and Failure carries nothing.
 */
package app.bookmark;

public abstract class BookmarkResult implements BookmarkState {
    public static final class Success extends BookmarkResult {

        public final boolean isAdded;

        public Success(final boolean isAdded) {
            super();
            this.isAdded = isAdded;
        }

        /**
         * Two Success values are equal exactly when their isAdded flags match; any other object,
         * including null, is unequal.
         */
        @Override
        public final boolean equals(Object object) {
            if (this != object) {
                if (object instanceof Success) {
                    Success success = (Success) object;
                    if (this.isAdded == success.isAdded) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Consistent with equals: gives 1231 for true and 1237 for false.
            return Boolean.hashCode(this.isAdded);
        }

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("Success(isAdded=");
            sb.append(this.isAdded);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class Failure extends BookmarkResult {
        /**
         * Failure keeps identity equality, so compare against INSTANCE rather than a newly built
         * Failure.
         */
        public static final Failure INSTANCE = new Failure();
    }
}
