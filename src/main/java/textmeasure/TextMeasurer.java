/*
 * Interface for reading first and last chars and the line count, and for comparing and copying
 * ranges.
 */
package textmeasure;

import ht.f;

import lt.v_2;

public interface TextMeasurer {
    char getFirstChar();

    int getLineCount();

    char getLastChar();

    int compareRanges(f first, f second);

    void copyRange(v_2 source, v_2 dest, int count);
}
