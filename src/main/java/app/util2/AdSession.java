/*
 * Runs one ad session from construction to finishSession, sharing state with the static zzbz.c
 * registry and the session WebView. Obstructions collect in obstructionSet until the session is
 * finished. finishSession then clears state, sends "finishSession", unregisters the session, and
 * releases and nulls sessionInternal. Once finished is set, both public methods return at once, so
 * finishing happens only once.
 */
package app.util2;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.internal.zzbz;
import com.google.ads.interactivemedia.v3.internal.zzcc;
import com.google.ads.interactivemedia.v3.internal.zzcd;
import com.google.ads.interactivemedia.v3.internal.zzcg;
import com.google.ads.interactivemedia.v3.internal.zzcn;
import com.google.ads.interactivemedia.v3.internal.zzco;
import com.google.ads.interactivemedia.v3.internal.zzcr;
import com.google.ads.interactivemedia.v3.internal.zzct;
import com.google.ads.interactivemedia.v3.internal.zzdp;
import com.google.ads.interactivemedia.v3.internal.zzdq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public final class AdSession {

    public final AdSessionContext context;
    /**
     * A fresh random UUID for each session, given to the zzco or zzcr internals.
     */
    public final String sessionId;
    /**
     * Set to null by finishSession, so it must not be used after the session is finished.
     */
    public zzcn sessionInternal;
    public zzdp adEvents;

    public final zzcd obstructionSet;
    public boolean initialized;
    public boolean finished;

    /**
     * Creates the session internals for the context's creative type, registers the session
     * and sends the "init" message with the session settings.
     */
    public AdSession(AdEventHandler eventHandler, AdSessionContext context) {
        this.obstructionSet = new zzcd();
        this.initialized = false;
        this.finished = false;

        this.context = context;
        this.sessionId = UUID.randomUUID().toString();

        this.adEvents = new zzdp(null);

        // Contexts built by AdSessionContext's constructor are always JAVASCRIPT, so they take
        // this WebView branch; only other contexts get zzcr internals built from an unmodifiable
        // view of parameters.
        if (context.creativeType == AdSessionContextType.HTML
                || context.creativeType == AdSessionContextType.JAVASCRIPT) {
            zzco sessionInternalHtml = new zzco(this.sessionId);
            WebView webView = context.webView;
            // JavaScript is switched on for a non-null WebView that has it off; a null WebView is
            // still wrapped in zzdq.
            if (webView != null && !webView.getSettings().getJavaScriptEnabled()) {
                webView.getSettings().setJavaScriptEnabled(true);
            }
            sessionInternalHtml.b = new zzdq(webView);
            sessionInternal = sessionInternalHtml;
        } else {
            sessionInternal = new zzcr(sessionId, Collections.unmodifiableMap(context.parameters));
        }
        sessionInternal.f();
        zzbz registry = zzbz.c;
        registry.a.add(this);

        {
            zzcn session = sessionInternal;
            WebView sessionWebView = session.a();
            JSONObject settings = new JSONObject();
            zzct.c(settings, "impressionOwner", Owner.JAVASCRIPT);
            // target must be an Owner here, or the cast throws ClassCastException; a handler made
            // with the no-argument constructor supplies Owner.JAVASCRIPT.
            zzct.c(settings, "mediaEventsOwner", (Owner) eventHandler.target);
            zzct.c(settings, "creativeType", CreativeType.DEFINED_BY_JAVASCRIPT);
            zzct.c(settings, "impressionType", ImpressionType.DEFINED_BY_JAVASCRIPT);
            zzct.c(settings, "isolateVerificationScripts", Boolean.TRUE);
            zzcg.a(sessionWebView, "init", new Object[]{settings, session.a});
        }
    }

    /**
     * Adds the given view as a "friendly obstruction" unless it is already registered
     * or the session is finished.
     *
     * @param view - The View object being registered as a friendly obstruction.
     * @param purpose - The FriendlyObstructionPurpose of the obstructing view.
     * @param reason - optional detailed reason, at most 50 characters
     * @throws IllegalArgumentException if view is null or the reason is invalid
     */
    public void addFriendlyObstruction(View view,
                                       FriendlyObstructionPurpose purpose,
                                       @Nullable String reason) {
        // A finished session ignores the call entirely, so even a null view or an invalid reason
        // does not throw after finishSession.
        if (finished) {
            return;
        }

        zzcd obstructions = obstructionSet;

        if (view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        if (reason != null) {
            // Length is checked before characters, so a 51-character reason fails on length
            // whatever it contains.
            if (reason.length() > 50) {
                throw new IllegalArgumentException("FriendlyObstruction has detailed reason over 50 characters in length");
            }
            if (!zzcd.b.matcher(reason).matches()) {
                throw new IllegalArgumentException("FriendlyObstruction has detailed reason that contains characters not in [a-z][A-Z][0-9] or space");
            }
        }

        ArrayList<zzcc> obstructionList = obstructions.a;
        Iterator it = obstructionList.iterator();
        zzcc next;
        zzcc target = null;
        while (true) {
            if (!it.hasNext()) break;
            next = (zzcc) it.next();
            // Views are matched by reference, so registering the same view again keeps its first
            // purpose and reason instead of updating them.
            if (next.a.get() == view) {
                target = next;
                break;
            }
        }
        if (target == null) {
            obstructionList.add(new zzcc(view, purpose, reason));
        }
    }

    /**
     * Stops / Finishes AdSession
     */
    public void finishSession() {
        if (finished) {
            return;
        }

        zzdp adEvents = this.adEvents;
        adEvents.clear();

        if (!finished) {
            zzcd obstructions = this.obstructionSet;
            obstructions.a.clear();
        }
        finished = true;

        {
            zzcn session = sessionInternal;
            // The finish message goes out through the WebView while the internals still exist,
            // before b() releases them and the field is nulled.
            zzcg.a(session.a(), "finishSession", new Object[]{session.a});
        }

        zzbz registry = zzbz.c;
        // Removes this session from the same registry the constructor added it to.
        registry.a(this);

        {
            zzcn session = this.sessionInternal;
            session.b();
        }

        this.sessionInternal = null;
    }

}
