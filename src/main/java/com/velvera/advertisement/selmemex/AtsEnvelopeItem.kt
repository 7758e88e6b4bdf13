/*
 * Holds one envelope entry read through Gson; source, value and err may each be null.
 */
package com.velvera.advertisement.selmemex

import com.google.gson.annotations.SerializedName

data class AtsEnvelopeItem(
    @SerializedName("type") val type: Int,
    @SerializedName("source") val source: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("err") val err: String?
)
