/*
 * Makes a StrictMode thread policy detect unbuffered I/O.
 */
package androidx.compose.ui.graphics;

import android.os.StrictMode;

public final class x1_2 {
    public static void b(StrictMode.ThreadPolicy.Builder builder){
        builder.detectUnbufferedIo();
    }
}
