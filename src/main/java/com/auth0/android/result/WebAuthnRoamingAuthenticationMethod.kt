/*
 * Models one authentication-method entry read by Gson from JSON, shaped field for field like the
 * platform variant but a distinct class. equals, hashCode and toString cover all eight fields,
 * giving content-based equality; confirmed, name, keyId and publicKey may be null, and usage is an
 * ordered list.
 */
package com.auth0.android.result

import authentication.AuthenticationMethod
import com.google.gson.annotations.SerializedName

public class WebAuthnRoamingAuthenticationMethod(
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
        return "WebAuthnRoamingAuthenticationMethod(id=$id, type=$type, createdAt=$createdAt, usage=$usage, confirmed=$confirmed, name=$name, keyId=$keyId, publicKey=$publicKey)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Objects of the platform variant fail here even when all eight fields match.
        if (other !is WebAuthnRoamingAuthenticationMethod) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (createdAt != other.createdAt) return false
        // Element order counts: usage ["x","y"] does not equal ["y","x"].
        if (usage != other.usage) return false
        if (confirmed != other.confirmed) return false
        if (name != other.name) return false
        if (keyId != other.keyId) return false
        if (publicKey != other.publicKey) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in the order equals compares them; each step multiplies by 31 and adds
        // the next hash.
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + usage.hashCode()
        // Null nullable fields contribute 0, keeping hashCode consistent with equals on nulls.
        result = 31 * result + (confirmed?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (keyId?.hashCode() ?: 0)
        result = 31 * result + (publicKey?.hashCode() ?: 0)
        return result
    }
}
