/*
 * Write-side message interface. It writes a tag for a descriptor element, then primitive, string
 * or Converter-encoded values, and it can open a nested MessageWriter or an element Writer.
 * endMessage closes the message, and getSchema returns an a3_2.
 */
package codec;

import com.google.android.gms.internal.play_billing.a3_2;
import converters.Converter;
import descriptors2.ElementDescriptor;

public interface MessageWriter {

    public abstract void writeTag(
        final ElementDescriptor descriptor,
        final int index
    );

    public abstract void writeBooleanValue(final boolean value);

    public abstract void writeCharValue(final char value);

    public abstract void writeByteValue(final byte value);

    public abstract void writeShortValue(final short value);

    public abstract void writeIntValue(final int value);

    public abstract void writeLongValue(final long value);

    public abstract void writeFloatValue(final float value);

    public abstract void writeDoubleValue(final double value);

    public abstract void writeStringValue(final String value);

    /**
     * Converter is used as a raw type here, so at compile time nothing ties it to the value's type
     * T.
     */
    public abstract <T> void writeObjectValue(
        final Converter converter,
        final T value
    );

    public abstract void endMessage();

    public abstract MessageWriter nested(final ElementDescriptor descriptor);

    public abstract Writer writer(final ElementDescriptor descriptor);

    public abstract a3_2 getSchema();

}
