// Stand-in for Firebase's data transport registrar (not served by any registry here): only the member the app calls.
package com.google.firebase.datatransport;

public final class TransportRegistrar {
    private TransportRegistrar() {}

    /** The transport component of [component]'s container; there is no transport here. */
    public static Object a(Object component) {
        return component;
    }
}
