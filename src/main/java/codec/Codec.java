/*
 * Read-side decoder interface. It reports an end flag and a size for a descriptor, reads
 * primitive, string and Converter-built values, and opens a nested Codec or a Reader2 for a
 * descriptor.
 */
package codec;

import converters.Converter;
import descriptors2.ElementDescriptor;

public interface Codec {

    public abstract boolean isEnd();

    public abstract int sizeOf(final ElementDescriptor descriptor);

    public abstract boolean readBooleanValue();

    public abstract char readCharValue();

    public abstract byte readByteValue();

    public abstract short readShortValue();

    public abstract int readIntValue();

    public abstract long longValue();

    public abstract float readFloatValue();

    public abstract double readDoubleValue();

    public abstract String readStringValue();

    public abstract <T> T readObjectValue(final Converter converter);

    /**
     * Returns another Codec, so the same methods read each level of nesting.
     */
    public abstract Codec nested(final ElementDescriptor descriptor);

    public abstract Reader2 reader(final ElementDescriptor descriptor);

}
