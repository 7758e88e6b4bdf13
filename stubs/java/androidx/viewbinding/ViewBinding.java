// Stand-in for androidx.viewbinding (part of the Android Gradle plugin's view binding, not served by any
// registry here): the interface that generated and hand-written binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
