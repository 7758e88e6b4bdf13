/*
 * Holds a minimum and a maximum as longs, stored without checking that the minimum is at most the
 * maximum.
 */
package app.content.state;

public final class ValueRange {
    public final long minimum;
    public final long maximum;

    public ValueRange(long minimum, long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }
}
