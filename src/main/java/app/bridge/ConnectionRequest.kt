/*
 * Stores three untyped values that are read differently depending on the constructor. As a
 * ServiceCall, accept expects a CastConnection, an optional message callback and a namespace. It
 * rejects a connection in state 1, writes the namespace to the controller's K1 only when a
 * callback is present, and completes the task with a null result either way. The other two
 * constructors only keep their arguments, one of them also wrapping a new m63 in an x_2.
 */
package app.bridge

import android.content.Context
import android.os.RemoteException
import api.GamesApi
import app.feed3.WeaverItemMapper
import cast.internal.CastDeviceControllerProxy
import cast.internal.CastServiceClient
import com.google.android.gms.internal.ads.j_2
import com.google.android.gms.internal.ads.m63
import com.google.android.gms.internal.ads.n_2
import com.google.android.gms.internal.ads.x_2
import com.google.android.gms.internal.cast.a_2
import common.Checks
import common.ServiceClient
import remote.ServiceCall
import tasks.CompletionSource

class ConnectionRequest : ServiceCall {
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(connection: CastConnection?, callback: CastApi.MessageCallback?, namespace: String?) {
        this.first = connection
        this.second = callback
        this.third = namespace
    }

    @Throws(RemoteException::class)
    override fun accept(client: Any?, completion: Any?) {
        val serviceClient: ServiceClient = client as CastServiceClient
        val source = completion as CompletionSource
        Checks.checkState((first as CastConnection).connectionState != 1, "Not active connection")
        // The namespace is only sent when a callback was registered for it.
        if ((second as CastApi.MessageCallback?) != null) {
            val controller: a_2 = serviceClient.connectedService() as CastDeviceControllerProxy
            val parcel = controller.z()
            parcel.writeString(third as String?)
            controller.K1(12, parcel)
        }
        // This line is reached whether or not K1 was called, so a successful task does not show
        // that anything was written.
        source.setResult(null)
    }

    constructor(first: j_2?, second: n_2?) {
        this.first = first
        this.second = second
        val source = m63()
        third = x_2(source)
    }

    constructor(context: Context?, gamesService: GamesApi) {
        val mapper = WeaverItemMapper()
        this.first = context
        this.second = gamesService
        third = mapper
    }
}
