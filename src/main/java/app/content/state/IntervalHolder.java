/*
 * Wraps a single TimeRange in a final field that is set once at construction.
 */
package app.content.state;

public final class IntervalHolder {
    public final TimeRange range;

    public IntervalHolder(final TimeRange range) {
        this.range = range;
    }
}
