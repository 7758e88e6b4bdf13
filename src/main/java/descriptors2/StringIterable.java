/*
 * Iterable over a b0_2 source. Each iterator() call builds a fresh ReverseStringIterator, so every
 * loop starts again from the first entry.
 */
package descriptors2;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

import qs.b0_2;

public final class StringIterable implements Iterable<String>, KMappedMarker {
    public final b0_2 source;

    public StringIterable(b0_2 source) {
        this.source = source;
    }

    @Override
    public final Iterator<String> iterator() {
        return new ReverseStringIterator(this.source);
    }
}
