package app.selmemex;

import app.ats.callbacks.InitializationCallback;
import app.ats.helper.LRError;

import app.selmemex.envelope.EnvelopeRequests;

import logging.Logger2;

import com.velvera.commonutils.StringUtils;
import com.selmemex.ats.model.LRCustomIdentifier;
import com.selmemex.ats.model.LREmailIdentifier;

/**
 * Reacts to SDK initialization by requesting an envelope with the best identifier it has. On
 * success, a non-blank email is used; if there is none, a non-null user ID is used; with neither,
 * nothing is fetched. Each request gets a new SelmeMexEnvelopeCallback, and a failed
 * initialization is only logged.
 */
public final class SelmeMexInitCallback implements InitializationCallback {
    public final String email;
    public final String userId;

    public SelmeMexInitCallback(String email, String userId) {
        this.email = email;
        this.userId = userId;
    }

    @Override
    public final void onInitialized(boolean success, LRError error) {
        if (success) {
            Logger2.debug("SelmeMex initialized");
            if (StringUtils.isNotNullOrBlank(this.email)) {
                EnvelopeRequests.fetchEnvelope(new LREmailIdentifier(null, this.email, null), new SelmeMexEnvelopeCallback());
                // Returning here means a usable email always wins over the user ID.
                return;
            }
            String id = this.userId;
            // The user ID is only checked for null, unlike the email, so a blank ID is still sent.
            if (id == null) {
                return;
            }
            EnvelopeRequests.fetchEnvelope(new LRCustomIdentifier(id), new SelmeMexEnvelopeCallback());
            return;
        }
        Logger2.error("SelmeMex error: " + error);
    }
}
