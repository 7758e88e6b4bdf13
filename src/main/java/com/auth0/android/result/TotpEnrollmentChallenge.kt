/*
 * Holds the four values Gson maps from the id, auth_session, barcode_uri and manual_input_code
 * JSON keys, as a kind of EnrollmentChallenge. It compares by content rather than identity: equals
 * checks all four fields, and hashCode folds the same four in the same order, so equal objects
 * hash alike.
 */
package com.auth0.android.result

import com.google.gson.annotations.SerializedName

public class TotpEnrollmentChallenge(
    @SerializedName("id") private val id: String,
    @SerializedName("auth_session") private val authSession: String,
    @SerializedName("barcode_uri") private val barcodeUri: String,
    @SerializedName("manual_input_code") private val manualInputCode:String?
) : EnrollmentChallenge() {
    override fun toString(): String {
        // Every field, authSession included, appears verbatim, so logging the object logs them
        // all.
        return "TotpEnrollmentChallenge(id=$id, authSession=$authSession, barcodeUri=$barcodeUri, manualInputCode=$manualInputCode)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TotpEnrollmentChallenge) return false

        if (id != other.id) return false
        if (authSession != other.authSession) return false
        if (barcodeUri != other.barcodeUri) return false
        if (manualInputCode != other.manualInputCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Start from id, then fold in each later field with multiplier 31; Int overflow simply
        // wraps.
        var result = id.hashCode()
        result = 31 * result + authSession.hashCode()
        result = 31 * result + barcodeUri.hashCode()
        // A null manualInputCode adds 0, so two challenges that both lack it can still be equal.
        result = 31 * result + (manualInputCode?.hashCode() ?: 0)
        return result
    }


}
