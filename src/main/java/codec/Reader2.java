/*
 * Reads a structure's elements by index. Some methods name the element through a Stream and others
 * through an ElementDescriptor. Primitive and string reads return the value; readObject and
 * readGroup also take a Converter and a prior value of T. beginMessage opens a Codec for a nested
 * element, and finishRead takes the descriptor whose reading ends.
 */
package codec;

import com.google.android.gms.internal.play_billing.a3_2;
import converters.Converter;
import descriptors2.ElementDescriptor;
import streams.Stream;

public interface Reader2 {

    boolean readBoolean(
        final Stream stream,
        final int index
    );

    char readChar(
        final Stream stream,
        final int index
    );

    byte readByte(
        final Stream stream,
        final int index
    );

    short readShort(
        final Stream stream,
        final int index
    );

    int readInt(
        final ElementDescriptor descriptor,
        final int index
    );

    long readLong(
        final Stream stream,
        final int index
    );

    float readFloat(
        final ElementDescriptor descriptor,
        final int index
    );

    double readDouble(
        final ElementDescriptor descriptor,
        final int index
    );

    String readString(
        final ElementDescriptor descriptor,
        final int index
    );

    <T> T readObject(
        final ElementDescriptor descriptor,
        final int index,
        final Converter converter,
        final T value
    );

    <T> T readGroup(
        final ElementDescriptor descriptor,
        final int index,
        final Converter converter,
        final T value
    );

    /**
     * Returns a Codec rather than a Reader2, so a nested element's contents are read through
     * Codec's read methods.
     */
    Codec beginMessage(
        final Stream stream,
        final int index
    );

    void finishRead(final ElementDescriptor descriptor);

    a3_2 getSchema();

    public abstract int readTag(final ElementDescriptor descriptor);
}
