/*
 * Models one authentication-method entry that Gson fills from JSON keys such as created_at, key_id
 * and public_key, as a subclass of AuthenticationMethod. equals, hashCode and toString are written
 * by hand over all eight fields, so instances compare by content rather than identity. Four fields
 * are nullable and usage is a list, which shapes how equals and hashCode treat them.
 */
package com.auth0.android.result

import authentication.AuthenticationMethod
import com.google.gson.annotations.SerializedName

public class WebAuthnPlatformAuthenticationMethod(
    @SerializedName("id") private val id: String,
    @SerializedName("type") private val type: String,
    @SerializedName("created_at") private val createdAt: String,
    @SerializedName("usage") private val usage: List<String>,
    @SerializedName("confirmed") private val confirmed: Boolean?,
    @SerializedName("name") private val name: String?,
    @SerializedName("key_id") private val keyId: String?,
    @SerializedName("public_key") private val publicKey: String?
) : AuthenticationMethod() {
    override fun toString(): String {
        return "WebAuthnPlatformAuthenticationMethod(id=$id, type=$type, createdAt=$createdAt, usage=$usage, confirmed=$confirmed, name=$name, keyId=$keyId, publicKey=$publicKey)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because of this type check, a WebAuthnRoamingAuthenticationMethod with identical fields
        // is never equal to this one.
        if (other !is WebAuthnPlatformAuthenticationMethod) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (createdAt != other.createdAt) return false
        // List equality is order-sensitive, so ["a","b"] and ["b","a"] make two methods unequal.
        if (usage != other.usage) return false
        if (confirmed != other.confirmed) return false
        if (name != other.name) return false
        if (keyId != other.keyId) return false
        if (publicKey != other.publicKey) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + usage.hashCode()
        // Each nullable field adds 0 when null, so a missing value and its absence on the other
        // object hash the same.
        result = 31 * result + (confirmed?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (keyId?.hashCode() ?: 0)
        result = 31 * result + (publicKey?.hashCode() ?: 0)
        return result
    }
}
