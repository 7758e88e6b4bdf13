/*
 * Models one bloom-filter response for kotlinx.serialization; since every field is nullable, a
 * JSON null can be decoded for any of them.
 */
package com.selmemex.ats.model

import kotlinx.serialization.Serializable

@Serializable data class BloomFilterResponse (

    val dealId : String?,
    val dealName : String?,
    val marketerName : String?,
    val marketerEmail : String?,
    val status : String?,
    val version : Int?,
    val inputSize : Int? ,
    val sizeInBytes : Long?,
    val dateCreated : Long? ,
    val expiryDate : Long?,
    val hashCount : Int?,
    val salt : String?,
    val creator : String?,
    val accuracy : Double?

)
