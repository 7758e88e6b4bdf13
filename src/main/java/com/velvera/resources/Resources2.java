package com.velvera.resources;

import com.velvera.android.R;

/**
 * The app resources that the spice-rack and toolkit code names by group (Resources2.Strings.x).
 */
public final class Resources2 {

    private Resources2() {
    }

    public static final class Strings {
        public static final int originally_posted = R.string.originally_posted;
        public static final int updated = R.string.updated;
    }
}
