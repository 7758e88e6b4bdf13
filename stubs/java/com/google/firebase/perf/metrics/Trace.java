// Stand-in for Firebase Performance (not served by any reachable registry): only the members the app calls.
// A trace records nothing.
package com.google.firebase.perf.metrics;

public final class Trace {
    private Trace() {}

    public void putAttribute(String attribute, String value) {}

    public void stop() {}
}
