// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.gpp;

/** GPP fixed-width integer field: the value as a bit string of the given width. */
public final class GppIntEncoder {
    private GppIntEncoder() {}

    public static String encodeInt(int value, int bitLength) {
        StringBuilder bits = new StringBuilder(Integer.toBinaryString(value));
        if (bits.length() > bitLength) {
            throw new IllegalArgumentException(value + " does not fit in " + bitLength + " bits");
        }
        while (bits.length() < bitLength) bits.insert(0, '0');
        return bits.toString();
    }
}
