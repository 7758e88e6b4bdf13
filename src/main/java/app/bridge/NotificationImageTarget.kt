/*
 * Plays three roles, and first and second hold different types depending on the constructor. As a
 * ServiceCall it writes a namespace to the controller twice, with codes 12 and then 11, and
 * completes with null. As a BitmapCallback it stores the bitmap in a NotificationImageState, hands
 * that state to a MediaNotificationService and calls its c(). As a SerializerLookup it caches one
 * computed serializer per class in soft-referenced slots. Each method casts the fields to the
 * types its own constructor stored, so calling a method meant for another role throws
 * ClassCastException.
 */
package app.bridge

import android.graphics.Bitmap
import android.os.RemoteException
import androidx.collection.ArrayMap
import cache.CachedEntry
import cache.ClassSlots
import cache.SerializerLookup
import cache.SoftSlot
import cast.internal.CastDeviceControllerProxy
import cast.internal.CastServiceClient
import com.google.android.gms.cast.framework.media.MediaNotificationService
import com.google.android.gms.internal.cast.a_2
import common.Checks
import common.ServiceClient
import images.BitmapCallback
import media.MessageListener
import media.NotificationImageState
import remote.ServiceCall
import serial.Serializer
import tasks.CompletionSource
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass

class NotificationImageTarget : ServiceCall, BitmapCallback, SerializerLookup<Any?> {
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(connection: CastConnection?, namespace: String?, listener: MessageListener?) {
        first = connection
        this.second = namespace
    }

    override fun onBitmap(bitmap: Bitmap?) {
        val state = first as NotificationImageState
        state.bitmap = bitmap
        val service = this.second as MediaNotificationService
        service.J = state
        service.c()
    }

    @Throws(RemoteException::class)
    override fun accept(client: Any?, completion: Any?) {
        val serviceClient: ServiceClient = client as CastServiceClient
        val source = completion as CompletionSource
        // A state of 1 is rejected before either parcel is written.
        Checks.checkState((first as CastConnection).connectionState != 1, "Not active connection")
        val controller: a_2 = serviceClient.connectedService() as CastDeviceControllerProxy
        val namespace = this.second as String?
        val parcel = controller.z()
        parcel.writeString(namespace)
        controller.K1(12, parcel)
        // A fresh parcel is taken for the second call instead of reusing the one already passed to
        // K1.
        val nextController: a_2 = serviceClient.connectedService() as CastDeviceControllerProxy
        val nextParcel = nextController.z()
        nextParcel.writeString(namespace)
        nextController.K1(11, nextParcel)
        source.setResult(null)
    }

    override fun lookup(type: KClass<*>): Serializer<Any?>? {
        val slot = (second as ClassSlots<*>).get(type.java) as SoftSlot
        var entry: Any? = slot.reference.get()
        // A null here means either the slot is new or the garbage collector has cleared its soft
        // reference, so a dropped serializer is rebuilt on the next lookup.
        if (entry == null) {
            // Double-checked so the serializer is computed once per class.
            synchronized(slot) {
                entry = slot.reference.get()
                if (entry == null) {
                    // Wrapping the result in CachedEntry lets a null serializer be cached too. The
                    // slot then holds a non-null entry, so the function is not called again for
                    // that class.
                    entry = CachedEntry(
                        (first as Function1<KClass<*>, Any?>).invoke(type) as Serializer<Any?>?
                    )
                    slot.reference = SoftReference(entry)
                }
            }
        }
        return (entry as CachedEntry<Any?>).serializer
    }

    constructor(service: MediaNotificationService?, state: NotificationImageState?) {
        this.second = service
        first = state
    }

    constructor() {
        first = AtomicReference<Any?>()
        second = ArrayMap<Any?, Any?>()
    }

    constructor(compute: Function1<KClass<*>, Any?>?) {
        first = compute
        second = ClassSlots<Any?>()
    }
}
