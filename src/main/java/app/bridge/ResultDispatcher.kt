/*
 * Implements several callback interfaces over one target value, and kind together with the
 * constructor decides which interface applies. accept wraps the completion source in a
 * ResultCallbackStub and writes it, along with the target as a string array, into a parcel passed
 * to K1 with code 20. onResponse and onFailure treat the target as a coroutine Continuation and
 * resume it once. A successful response with a body resumes with that body, a null body resumes
 * with a KotlinNullPointerException that names the declaring method, and an unsuccessful status
 * resumes with HttpStatusException.
 */
package app.bridge

import adclient.AdClientListener
import android.os.RemoteException
import cast.internal.CastDeviceControllerProxy
import cast.internal.CastServiceClient
import com.google.android.gms.internal.ads.ct0
import com.google.android.gms.internal.ads.ft_2
import com.google.android.gms.internal.ads.gw2
import com.google.android.gms.internal.ads.my
import com.google.android.gms.internal.ads.ry
import com.google.android.gms.internal.ads.sr0
import com.google.android.gms.internal.ads.uw0
import com.google.android.gms.internal.ads.vw2
import com.google.android.gms.internal.ads.x80
import com.google.android.gms.internal.ads.ya0
import com.google.android.gms.internal.ads.zu2
import com.google.android.gms.internal.cast.a_2
import com.google.android.gms.internal.cast.f0_2
import common.ServiceClient
import http.CallInvocation
import http.HttpCall
import http.HttpResponse
import http.HttpStatusException
import http.ResponseCallback
import logging.AdLogger
import remote.ServiceCall
import tasks.CompletionSource
import kotlin.coroutines.Continuation

class ResultDispatcher : ServiceCall, x80, sr0, uw0, ResponseCallback {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(kind: Int, unused: Any?, target: Any?) {
        this.kind = kind
        this.target = target
    }

    // The kind picks which of the merged callbacks this instance serves.
    override fun a(o: Any?) {
        val target = this.target
        // Any kind other than 1, 2 or 3 falls through to the last branch. For example, kind 7
        // casts o to vw2, so an unexpected kind fails with ClassCastException instead of being
        // ignored. In case 1, o is cast even though it is not used afterwards.
        when (kind) {
            1 -> {
                o as ry
                AdLogger.log("Releasing engine reference.")
                (target as my).d.g()
                return
            }
            2 -> {
                (o as ct0).a(target as AdClientListener?)
                return
            }
            3 -> {
                val receiver = o as ft_2
                zu2.U
                receiver.s((target as gw2).f)
                return
            }
            else -> {
                val receiver = o as vw2
                val payload = target as ya0
                receiver.l(payload)
                payload.a
                return
            }
        }
    }

    @Throws(RemoteException::class)
    override fun accept(client: Any?, completion: Any?) {
        val serviceClient: ServiceClient = client as CastServiceClient
        val source = completion as CompletionSource?
        val callback = ResultCallbackStub(source)
        val controller: a_2 = serviceClient.connectedService() as CastDeviceControllerProxy
        val parcel = controller.z()
        f0_2.d(parcel, callback)
        parcel.writeStringArray(target as Array<String>?)
        controller.K1(20, parcel)
    }

    override fun onFailure(call: HttpCall, t: Throwable) {
        val failure = Result.failure<Any?>(t)
        (target as Continuation<Any?>).resumeWith(failure)
    }

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val successful = response.raw.isSuccessful
        val continuation = target as Continuation<Any?>
        if (successful) {
            val body = response.body
            if (body == null) {
                // The method name in the error message comes from the CallInvocation tag on the
                // request. If no tag is set, a bare KotlinNullPointerException is thrown out of
                // onResponse and the continuation is never resumed.
                val invocation = call.request().tag(CallInvocation::class.java)
                    ?: throw KotlinNullPointerException()
                val method = (invocation as CallInvocation).method
                val declaringClass = method.declaringClass
                val message = "Response from " + declaringClass.name + "." + method.name +
                    " was null but response body type was declared as non-null"
                continuation.resumeWith(Result.failure(KotlinNullPointerException(message)))
                return
            }
            continuation.resumeWith(Result.success(body))
            return
        }
        // Any unsuccessful status, for example 404, resumes with HttpStatusException carrying the
        // whole response, and this method does not read the body.
        continuation.resumeWith(Result.failure(HttpStatusException(response)))
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }
}
