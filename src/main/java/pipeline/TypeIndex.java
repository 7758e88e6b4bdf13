/*
 * A Lookup key that holds three raw HashMaps, for names, ids and types, each stored as given
 * without copying.
 */
package pipeline;

import java.util.HashMap;

public final class TypeIndex<A, C> extends Lookup.LookupKey<A> {
    public final HashMap byName;
    public final HashMap byId;
    public final HashMap byType;

    public TypeIndex(
        final HashMap byName,
        final HashMap byId,
        final HashMap byType
    ) {
        super();
        this.byName = byName;
        this.byId = byId;
        this.byType = byType;
    }
}
