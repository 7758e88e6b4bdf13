package encoding

import event.TransportEvent
import java.io.OutputStream

/** The encoder the data transport writes its events with. */
object TransportEncoders {
    fun interface Encoder {
        fun encode(event: TransportEvent, out: OutputStream)
    }

    /** Writes the event's payload as it is. */
    val encoder = Encoder { event, out -> out.write(event.payload) }
}
