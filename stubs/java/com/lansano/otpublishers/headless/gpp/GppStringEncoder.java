// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.gpp;

/**
 * GPP's web-safe Base64 of a bit string: six bits a character, the last group padded with zeros.
 */
public final class GppStringEncoder {
    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    private GppStringEncoder() {}

    public static String encode(String bits) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bits.length(); i += 6) {
            StringBuilder group = new StringBuilder(bits.substring(i, Math.min(i + 6, bits.length())));
            while (group.length() < 6) group.append('0');
            out.append(ALPHABET.charAt(Integer.parseInt(group.toString(), 2)));
        }
        return out.toString();
    }
}
