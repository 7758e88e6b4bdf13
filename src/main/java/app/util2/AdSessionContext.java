/*
 * Holds the inputs for an AdSession: the WebView, the partner, optional reference data and content
 * URL, plus an initially empty parameters map and obstruction list.
 */
package app.util2;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdSessionContext {

    public final WebView webView;

    public final ContactUtils partner;
    public final HashMap<String, String> parameters;
    public final AdSessionContextType creativeType;
    public final ArrayList obstructions;

    @Nullable
    public final String customReferenceData;
    @Nullable
    public final String contentUrl;

    public AdSessionContext(ContactUtils partner, WebView webView, @Nullable String customReferenceData, @Nullable String contentUrl) {
        this.obstructions = new ArrayList<>();
        this.parameters = new HashMap<>();

        this.partner = partner;
        this.webView = webView;

        // Always JAVASCRIPT, so AdSession builds WebView-based internals and never reads
        // parameters for these contexts.
        this.creativeType = AdSessionContextType.JAVASCRIPT;

        this.customReferenceData = customReferenceData;
        this.contentUrl = contentUrl;
    }

}
