/*
 * Holds a start and an end as longs; the constructor does not check their order.
 */
package app.content.state;

public final class TimeRange {
    public final long start;
    public final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
