// Stand-in for Firebase Performance (not served by any reachable registry): only the member the app calls.
// It hands the connection back unchanged, without measuring it.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection) {
        return connection;
    }
}
