/*
 * Produces envelopes made only of random strings, ignoring the hashes, custom id, type, legal
 * rule, geolocation and origin passed in. getEnvelope and refreshEnvelope each build a fresh
 * four-part Envelope from two single random URL-safe strings (requested with 258 and 119) and two
 * joined random lists. The constructor only forwards its dependencies to EnvelopeClient.
 */
package app.bloom;

import app.ats.helper.ConfigFetcher;
import app.logging2.GppConsentStore;
import app.logging2.LoggingKt;
import app.logging2.MiscUtilsKt;
import app.logging2.UtilsKt;
import app.selmemex.network.ApiServiceFactory;

import app.ats.helper.EnvelopeClient;
import com.selmemex.ats.model.Envelope;
import com.selmemex.ats.model.Geolocation;
import com.selmemex.ats.model.LegalRule;

import kotlin.coroutines.Continuation;

public final class EnvelopeGenerator extends EnvelopeClient {
    @Override
    public Object getEnvelope(String sha1, String sha256, String md5, String customId, int envelopeType, LegalRule legalRule, Geolocation geolocation, String origin, Continuation continuation) {
        // The four-part construction here and in refreshEnvelope must stay identical; only the log text differs.
        // The full envelope is written to the log at fine level.
        String randomUrlSafeString = MiscUtilsKt.randomUrlSafeString(258);
        String randomUrlSafeString2 = MiscUtilsKt.randomUrlSafeString(119);
        // joinValues merges the list returned by randomUrlSafeStrings into one string for the
        // third envelope field; the digit list is merged the same way for the fourth.
        String urlSafeStrings = UtilsKt.joinValues(MiscUtilsKt.randomUrlSafeStrings());
        String digitStrings = UtilsKt.joinValues(MiscUtilsKt.randomDigitStrings());
        Envelope envelope = new Envelope(randomUrlSafeString, randomUrlSafeString2, urlSafeStrings, digitStrings);
        LoggingKt.logFine(this, "Envelope generated: " + envelope);
        return envelope;
    }

    @Override
    public Object refreshEnvelope(Envelope envelope, LegalRule legalRule, Geolocation geolocation, String origin, Continuation continuation) {
        // The envelope argument is never read, so a refresh yields values unrelated to the
        // previous envelope.
        String randomUrlSafeString = MiscUtilsKt.randomUrlSafeString(258);
        String randomUrlSafeString2 = MiscUtilsKt.randomUrlSafeString(119);
        String urlSafeStrings = UtilsKt.joinValues(MiscUtilsKt.randomUrlSafeStrings());
        String digitStrings = UtilsKt.joinValues(MiscUtilsKt.randomDigitStrings());
        Envelope refreshedEnvelope = new Envelope(randomUrlSafeString, randomUrlSafeString2, urlSafeStrings, digitStrings);
        LoggingKt.logFine(this, "Envelope refreshed: " + refreshedEnvelope);
        return refreshedEnvelope;
    }

    public EnvelopeGenerator(ApiServiceFactory apiServiceFactory, ConfigFetcher configFetcher, GppConsentStore gppConsentStore) {
        super(apiServiceFactory, configFetcher, gppConsentStore);
    }
}
