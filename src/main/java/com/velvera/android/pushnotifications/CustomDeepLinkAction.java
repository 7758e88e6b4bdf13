/*
 * Routes a push-notification deep-link action into the app's SplashActivity when the push carries
 * a destination, and otherwise hands it to the base DeepLinkAction handling. URIs with the
 * production or staging video scheme open a show intent that also carries the push's "show_name"
 * value. Any other URI with a destination opens the general intent, built from the destination and
 * the push message's f() value.
 */
package com.velvera.android.pushnotifications;

import android.content.Intent;
import android.net.Uri;

import com.velvera.android.activity.SplashActivity;
import com.urbanairship.actions.DeepLinkAction;
import com.urbanairship.actions.b_2;
import com.urbanairship.actions.e_2;
import com.urbanairship.l;
import com.urbanairship.push.PushMessage;
import com.urbanairship.util.p;
import com.urbanairship.v;

public class CustomDeepLinkAction extends DeepLinkAction {

    /**
     * Compares the scheme exactly, so a different case or a null scheme does not match.
     */
    private boolean isProductionVideoUri(Uri uri) {
        return "buzzfeed-video-prod".equals(uri.getScheme());
    }

    private boolean isStagingVideoUri(Uri uri) {
        return "buzzfeed-video-stage".equals(uri.getScheme());
    }

    @Override
    public e_2 a(b_2 arguments) {
        Uri deepLinkUri = p.a(arguments.a().a());
        PushMessage pushMessage = (PushMessage) arguments.c().get("com.urbanairship.PUSH_MESSAGE");
        String destination = PushMessageUtils.getDestination(pushMessage);

        // A video URI with no destination ends here with e_2.a() and never reaches super.a; only
        // non-video URIs fall back to the base action.
        if(isProductionVideoUri(deepLinkUri) || isStagingVideoUri(deepLinkUri)) {
            // Video links pass the show name along
            String showName = pushMessage.k().getString("show_name");

            l.d("Opening URI: " + deepLinkUri);

            if (destination == null) {
                return e_2.a();
            }
            Intent intent = SplashActivity.createShowIntent(destination, showName);

            v.i().startActivity(intent);
            return e_2.a(arguments.a());
        } else {
            // The destination decides the route: with one, the app opens its own screen, and
            // without one the base DeepLinkAction handles the URI.
            if(destination != null) {
                Intent intent = SplashActivity.createIntent(destination, pushMessage.f());

                v.i().startActivity(intent);
                return e_2.a(arguments.a());
            } else {
                return super.a(arguments);
            }
        }
    }

}
