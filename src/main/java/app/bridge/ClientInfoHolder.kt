/*
 * Holds two untyped values whose meaning depends on which constructor filled them. As a
 * ServiceCall, accept reads them as a CastConnection and a namespace string. It writes the
 * namespace into a parcel passed to the controller's K1, then makes the completion source the
 * connection's one pending completion, or fails it. The no-argument constructor instead builds a
 * read-only environment map and a Base64 JSON description of it, and the GaloisField constructor
 * stores the field with a list of polynomials.
 */
package app.bridge

import android.os.Build
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import cast.internal.CastDeviceControllerProxy
import cast.internal.CastServiceClient
import coding.FieldPolynomial
import coding.GaloisField
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.cast.a_2
import common.ApiErrors
import common.ServiceClient
import remote.ServiceCall
import tasks.CompletionSource
import java.nio.charset.StandardCharsets
import java.util.Collections

class ClientInfoHolder : ServiceCall {
    @JvmField
    val environment: Any?

    @JvmField
    val payload: Any?

    constructor(environment: Any?, payload: Any?) {
        this.environment = environment
        this.payload = payload
    }

    @Throws(RemoteException::class)
    override fun accept(client: Any?, completion: Any?) {
        val connection = environment as CastConnection
        val namespace = payload as String?
        val serviceClient: ServiceClient = client as CastServiceClient
        val source = completion as CompletionSource
        connection.ensureReady()
        val controller: a_2 = serviceClient.connectedService() as CastDeviceControllerProxy
        val parcel = controller.z()
        parcel.writeString(namespace)
        controller.K1(5, parcel)
        // Only one pending request may wait for its answer at a time.
        synchronized(connection.lock) {
            // The check runs under the lock, so two racing calls cannot both register. The loser
            // is failed with status 2001 instead of replacing the pending source, although its
            // parcel has already been passed to K1.
            if (connection.pendingCompletion == null) {
                connection.pendingCompletion = source
                return
            }
            source.setException(ApiErrors.fromStatus(Status(2001, null, null, null)))
        }
    }

    constructor() {
        TextUtils.isEmpty("Auth0.Android")
        TextUtils.isEmpty("2.9.0")
        val map = HashMap<String, String?>()
        map["android"] = Build.VERSION.SDK_INT.toString()
        if (!TextUtils.isEmpty(null)) {
            map["auth0.android"] = null
        }
        val env = Collections.unmodifiableMap(map)
        environment = env
        val info = HashMap<String, Any?>()
        info["name"] = "Auth0.Android"
        info["version"] = "2.9.0"
        info["env"] = environment
        val json = com.auth0.android.request.internal.h_2.a.toJson(info)
        val charset = StandardCharsets.UTF_8
        val bytes = json.toByteArray(charset)
        // URL_SAFE and NO_WRAP give a single-line string that uses - and _ in place of + and /.
        val encoded = Base64.encode(bytes, Base64.URL_SAFE or Base64.NO_WRAP)
        payload = String(encoded, charset)
    }

    constructor(field: GaloisField?) {
        this.environment = field
        val polynomials = ArrayList<FieldPolynomial>()
        payload = polynomials
        // The list starts out holding one polynomial, the constant 1 with coefficients [1].
        polynomials.add(FieldPolynomial(field, intArrayOf(1)))
    }
}
