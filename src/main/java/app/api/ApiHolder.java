/*
 * Builds one NotificationHelper around a new ob.DefaultComponent at construction and exposes it as
 * a final field; the class needs Android O or later.
 */
package app.api;

import android.os.Build;

import androidx.annotation.RequiresApi;

import app.cordial.CordialUtils;
import app.notify.NotificationHelper;

@RequiresApi(Build.VERSION_CODES.O)
public final class ApiHolder {
    public final NotificationHelper pipeline;

    public ApiHolder(CordialUtils cordialUtils) {
        pipeline = new NotificationHelper(new ob.DefaultComponent());
    }
}
