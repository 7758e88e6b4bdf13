/*
 * Runnable with five actions picked by kind: kinds 0 to 2 forward the target to
 * QueryInterceptorDatabase.f, DTBAdMRAIDController.c or a conditional FirebaseMessaging.g() call,
 * kind 3 builds and may show an image-save confirmation dialog, and any other kind invokes a
 * VoidCallback.
 */
package androidx.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.amazon.device.ads.DTBAdMRAIDController;
import com.google.firebase.messaging.FirebaseMessaging;

import org.prebid.mobile.LogUtil;
import org.prebid.mobile.rendering.mraid.methods.MraidStorePicture;

import dialogs.SavePictureClickListener;
import tasks.VoidCallback;

public final class i_2 implements Runnable {
    // Selects which action run() performs.
    public final int a;
    public final Object b;

    public i_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.f((QueryInterceptorDatabase) this.b);
                break;
            case 1:
                DTBAdMRAIDController.c((DTBAdMRAIDController) this.b);

                break;
            case 2:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.b;
                if (firebaseMessaging.g.a()) {
                    firebaseMessaging.g();
                }
                return;

            case 3:
                MraidStorePicture msp = (MraidStorePicture) this.b;
                msp.getClass();
                Context context = msp.d;

                // The dialog is built before the context check, so it is created even when it is
                // never shown; the yes button delegates to SavePictureClickListener and the no
                // button has no listener and only dismisses.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Save image?");
                builder.setMessage("Would you like to save this image? " + msp.c);
                builder.setPositiveButton(android.R.string.yes, new SavePictureClickListener(msp));
                builder.setNegativeButton(android.R.string.no, null);
                final AlertDialog alert = builder.create();

                // Showing needs an Activity that is not finishing; a plain Context or a finishing
                // Activity drops the dialog and writes only a log line.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    LogUtil.b("MraidStorePicture", "Context is not activity or activity is finishing, can not show expand dialog");
                    return;
                }

                alert.show();

                break;
            default:
                ((VoidCallback) this.b).invoke();

        }
    }
}
