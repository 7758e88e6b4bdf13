/*
 * Handles a page's request to open a new window inside the consent WebView by reloading that
 * WebView's original URL through GDPRWebViewActivity.loadValidUrl, then lets the default
 * WebChromeClient decide the outcome.
 */
package app.consent.gdpr;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velvera.consent.gdpr.activity.GDPRWebViewActivity;

public final class GdprWebChromeClient extends WebChromeClient {
    public final WebView webView;
    public final GDPRWebViewActivity activity;

    public GdprWebChromeClient(WebView webView, GDPRWebViewActivity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // getOriginalUrl can be null before any page has loaded; then nothing is reloaded.
        String url = webView.getOriginalUrl();
        if (url != null) {
            GDPRWebViewActivity.loadValidUrl(activity, webView, url);
        }
        // The base implementation returns false, so no separate window is created.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }
}
