/*
 * On API level VANILLA_ICE_CREAM and above, attaches a WindowInsetsPadder as the insets listener
 * of the activity's content view; on older versions it does nothing.
 */
package app.ui.insets;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import app.util2.WindowInsetsPadder;
import androidx.core.view.ViewCompat;

public final class WindowInsetsHelper {
    public static void applyWindowInsets(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Setting a listener replaces any earlier one on that view.
            ViewCompat.setOnApplyWindowInsetsListener(view, new WindowInsetsPadder());
        }
    }
}
