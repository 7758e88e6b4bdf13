/*
 * Writes a structure's elements by index, in the same shape as Reader2. hasField takes a
 * descriptor and returns a boolean, each write method takes an element index and a value,
 * startMessage opens a MessageWriter for a nested element, and finishWrite takes the descriptor
 * being finished.
 */
package codec;

import converters.Converter;
import descriptors2.ElementDescriptor;
import streams.Stream;

public interface Writer {

    public abstract boolean hasField(final ElementDescriptor descriptor);

    public abstract void writeBoolean(
        final ElementDescriptor descriptor,
        final int index,
        final boolean value
    );

    /**
     * writeChar, writeByte, writeShort, writeLong and startMessage name the element through a
     * Stream; the other methods use an ElementDescriptor.
     */
    public abstract void writeChar(
        final Stream stream,
        final int index,
        final char value
    );

    public abstract void writeByte(
        final Stream stream,
        final int index,
        final byte value
    );

    public abstract void writeShort(
        final Stream stream,
        final int index,
        final short value
    );

    /**
     * The argument order differs from the other writes: index and value come first and the
     * descriptor last, so calls cannot follow writeFloat's pattern.
     */
    public abstract void writeInt(
        final int index,
        final int value,
        final ElementDescriptor descriptor
    );

    public abstract void writeLong(
        final Stream stream,
        final int index,
        final long value
    );

    public abstract void writeFloat(
        final ElementDescriptor descriptor,
        final int index,
        final float value
    );

    public abstract void writeDouble(
        final ElementDescriptor descriptor,
        final int index,
        final double value
    );

    public abstract void writeString(
        final ElementDescriptor descriptor,
        final int index,
        final String value
    );

    /**
     * Converter is raw, so no compile-time check matches it to T.
     */
    public abstract <T> void writeObject(
        final ElementDescriptor descriptor,
        final int index,
        final Converter converter,
        final T value
    );

    public abstract <T> void writeGroup(
        final ElementDescriptor descriptor,
        final int index,
        final Converter converter,
        final T value
    );

    /**
     * Returns a MessageWriter, so a nested element is written through its value methods.
     */
    public abstract MessageWriter startMessage(
        final Stream stream,
        final int index
    );

    public abstract void finishWrite(final ElementDescriptor descriptor);

}
