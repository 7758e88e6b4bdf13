// Stand-in for the Facebook SDK class of this name (the SDK is not used here): only the members the
// app's code calls.
package com.facebook.appevents;

public final class AppEventsConstants {
    public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";

    private AppEventsConstants() {
    }
}
