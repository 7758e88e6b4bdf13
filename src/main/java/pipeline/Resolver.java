/*
 * Result2 has a Found subtype that carries an Entry and an Empty subtype with no fields. resolve
 * takes an origin and a key and is declared to return Found.
 */
package pipeline;

import metadata.Key;
import naming.Origin;
import sources.Entry;

public interface Resolver {

    abstract class Result2 {

        public static final class Found extends Result2 {
            public final Entry value;

            public Found(final Entry value) {
                super();
                this.value = value;
            }
        }
        public static final class Empty extends Result2 {

        }
    }

    Result2.Found resolve(
        final Origin origin,
        final Key key
    );
}
