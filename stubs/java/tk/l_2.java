// Stand-in for the OM (Open Measurement) SDK (not served by any registry here): only the members the in-tree player calls.
package tk;

import android.view.View;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;

/** The ad session the player uses: b = obstruction registry, c = ad views, d = bridge to the page, f = finished. */
public class l_2 extends a_2 {
    public static class Obstructions { public final List<Object> a = new ArrayList<>(); }
    public static class Bridge {
        public final String a;
        private final WebView webView;
        Bridge(String a, WebView webView) { this.a = a; this.webView = webView; }
        public WebView f() { return webView; }
        public void e() {}
    }
    public final Obstructions b = new Obstructions();
    public final List<View> c = new ArrayList<>();
    public Bridge d;
    public boolean f;
    private View adView;

    public l_2(b_2 configuration, c_2 context) { d = new Bridge(null, context.getWebView()); }

    /** Registers the ad view. */
    public void b(View view) { adView = view; }

    @Override public void a() { vk.c_2.c.a.add(this); vk.c_2.c.b.add(this); }
}
