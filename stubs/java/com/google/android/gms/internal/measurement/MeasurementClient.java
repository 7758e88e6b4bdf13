// Stand-in for the Firebase Analytics measurement client (not served by any reachable registry): only
// the members the app calls. f() runs the task it is given at once.
package com.google.android.gms.internal.measurement;

public final class MeasurementClient {
    public void f(Runnable task) {
        task.run();
    }
}
