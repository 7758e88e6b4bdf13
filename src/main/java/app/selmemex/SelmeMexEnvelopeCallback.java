package app.selmemex;

import app.ats.callbacks.EnvelopeCallback;
import app.ats.helper.LRError;

import logging.Logger2;

import com.selmemex.ats.model.Envelope;

import java.util.ArrayList;
import java.util.List;

import org.prebid.mobile.ExternalUserId;
import org.prebid.mobile.PrebidMobile;

/**
 * Receives the result of an envelope fetch and passes its identifiers to Prebid as external user
 * IDs. When an envelope arrives, it builds a list with the first pair segment, if any, followed by
 * the envelope value, if any, and sets that list on Prebid. A null envelope only logs the error.
 */
public final class SelmeMexEnvelopeCallback implements EnvelopeCallback {
    @Override
    public final void onEnvelopeFetched(Envelope envelope, LRError error) {
        if (envelope != null) {
            String envelopeValue = envelope.getEnvelope();
            List<String> pairSegments = envelope.getPairSegments();
            // Only the first pair segment is used. A null or empty segment list adds nothing.
            String pairSegment = pairSegments != null && !pairSegments.isEmpty() ? pairSegments.get(0) : null;
            ArrayList userIds = new ArrayList();
            if (pairSegment != null) {
                userIds.add(new ExternalUserId("selmemex.com", pairSegment, null, null));
            }
            if (envelopeValue != null) {
                userIds.add(new ExternalUserId("selmemex.com", envelopeValue, null, null));
            }
            // The list is passed even when it is empty, which happens when both the segment and
            // the envelope value are null.
            PrebidMobile.setExternalUserIds(userIds);
            Logger2.debug("SelmeMex envelope: " + envelope);
            return;
        }
        Logger2.error("SelmeMex error: " + error);
    }
}
