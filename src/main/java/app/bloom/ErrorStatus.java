/*
 * Subclass of bq0 that only passes its int code to the superclass constructor.
 */
package app.bloom;

import com.google.android.gms.internal.ads.bq0;

public final class ErrorStatus extends bq0 {
    public ErrorStatus(int i) {
        super(i);
    }
}
