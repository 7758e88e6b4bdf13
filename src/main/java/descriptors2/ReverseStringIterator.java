/*
 * Read-only iterator over the first c entries of source.e, returned in ascending order. index
 * counts the entries still left, starting at c, and next maps it to position c minus index.
 */
package descriptors2;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

import qs.b0_2;

public final class ReverseStringIterator implements Iterator, KMappedMarker {
    public final b0_2 source;
    public int index;

    public ReverseStringIterator(b0_2 source) {
        this.source = source;
        // With c of 3, next yields e[0], e[1] and e[2], and hasNext then turns false. A c of zero
        // or less gives no elements.
        this.index = source.c;
    }

    @Override
    public final boolean hasNext() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        // The remaining count falls as the position in the name array rises
        return this.source.e[this.source.c - this.index--];
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
