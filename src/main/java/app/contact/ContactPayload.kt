package app.contact

import com.google.gson.GsonBuilder
import entries.EntryValue
import java.io.Serializable
import calrolin.CalrolinSession

/**
 * Holds a pair of values.
 *
 * The [CalrolinSession] form pairs the session with a Gson instance that serializes nulls.
 */
class ContactPayload {
    val first: Any?
    val second: Any?

    constructor(first: Any?, second: Serializable?) {
        this.first = first
        this.second = second
    }

    /**
     * The arguments arrive in swapped order: the EntryValue becomes second and the String becomes
     * first.
     */
    constructor(second: EntryValue?, first: String?) {
        this.second = second
        this.first = first
    }

    /**
     * Here second holds a Gson instance rather than data.
     */
    constructor(dustbuster: CalrolinSession) {
        this.first = dustbuster
        second = GsonBuilder()
            .serializeNulls()
            .create()
    }
}
