/*
 * Runnable that defers one of four actions on a single stored object, picked by kind:
 * AutoCloser.a, DTBAdMRAIDBannerController.m, moving an MRAID web view to the expanded state, or
 * closing an MRAID container. The constructor takes the target first and the kind second, and
 * every kind above 2 reaches the close branch.
 */
package androidx.room;

import android.text.TextUtils;

import androidx.compose.ui.graphics.colorspace.h_2;

import com.amazon.device.ads.DTBAdMRAIDBannerController;

import org.prebid.mobile.LogUtil;
import org.prebid.mobile.rendering.mraid.methods.MraidClose;
import org.prebid.mobile.rendering.views.webview.WebViewBanner;
import org.prebid.mobile.rendering.views.webview.WebViewBase;
import org.prebid.mobile.rendering.views.webview.mraid.BaseJSInterface;
import org.prebid.mobile.rendering.views.webview.mraid.JsExecutor;

public final class a_2 implements Runnable {

    // Selects which action run() performs.
    public final int a;
    public final Object b;

    public a_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        switch (kind) {
            case 0:
                AutoCloser.a((AutoCloser) this.b);
                return;
            case 1:
                DTBAdMRAIDBannerController.m((DTBAdMRAIDBannerController) this.b);
                return;
            case 2:
                BaseJSInterface baseJSInterface = (BaseJSInterface) this.b;
                baseJSInterface.getClass();
                String tag;
                String message;
                tag = "BaseJSInterface";
                message = "MRAID OnReadyExpanded Fired";
                int level = 3;
                LogUtil.e(level, tag, message);
                // The JS executor is first given the state "expanded", the same string is then
                // stored in its d.c field, and only after that is mraid.onReadyExpanded()
                // executed.
                JsExecutor jsExecutor = baseJSInterface.d;

                String arg = "expanded";
                jsExecutor.e(arg);

                jsExecutor.d.c = arg;
                arg = "mraid.onReadyExpanded();";
                jsExecutor.c(arg);
                return;

            default:
                MraidClose mraidClose = (MraidClose) this.b;
                mraidClose.getClass();
                String localstate;

                try {
                    // The state is read through a chain of fields; a null link throws, and the
                    // catch below logs that failure instead of letting it leave run().
                    localstate = mraidClose.b.g.c;

                    WebViewBase view = mraidClose.a;
                    // Null or empty state, "loading" and "hidden" end the close with only a log
                    // line; a state such as "default" passes and is handed to mraidClose.a.
                    if (TextUtils.isEmpty(localstate) || localstate.equals("loading") || localstate.equals("hidden")) {

                        message = "closeThroughJS: Skipping. Wrong container state: ";

                        LogUtil.e(3, "MraidClose", message + localstate);
                        return;
                    }

                    mraidClose.a(localstate);

                    // Only a WebViewBanner whose MRAID interface holds layout params in l gets
                    // them reapplied after closing; other views return unchanged.
                    if ((view instanceof WebViewBanner) && (view.getMRAIDInterface().l != null)) {
                        view.setLayoutParams(view.getMRAIDInterface().l);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Exception exception = e;
                    h_2.b(exception, new StringBuilder("closeThroughJS failed: "), "MraidClose");
                    return;
                }
        }

    }
}
