// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.gpp;

import java.util.Map;

/** Joins a section's encoded fields (bit strings) in the section's field order. */
public final class GppSectionFilter {
    private GppSectionFilter() {}

    /** A field of the order that the map lacks is left out. */
    public static String encodeSections(Map<String, Object> fields, String[] fieldOrder) {
        StringBuilder bits = new StringBuilder();
        for (String name : fieldOrder) {
            Object value = fields.get(name);
            if (value != null) bits.append(value);
        }
        return bits.toString();
    }
}
