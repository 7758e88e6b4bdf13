/*
 * Maps ad-break end policies to the integer codes 0 to 2. fromInt does the reverse lookup by
 * scanning every constant.
 */
package com.quadator.connatixplayersdk.external

import java.util.NoSuchElementException

public enum class EndAdBreakPolicy(val value: Int) {
    HIDE(0),
    HOUSE_SCREEN(1),
    LOOP(2);


    companion object {
        fun fromInt(value: Int): EndAdBreakPolicy {
            for (enumValue in values()) {
                if (enumValue.value == value) {
                    return enumValue
                }
            }
            // An unmatched code, such as 3 or -1, throws instead of returning null.
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }
    }
}
