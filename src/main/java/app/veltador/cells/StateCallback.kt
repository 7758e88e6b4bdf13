package app.veltador.cells

/**
 * Kind 0 returns a subscription map; every other kind marks the unsetter's request pending and returns Unit.
 */
class StateCallback(private val source: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val selection = (source as app.veltador.cells.SelectionState).selected
                // A null selection counts as unsubscribed, since only true matches.
                val state = if (selection == true) "subscribed" else "unsubscribed"
                return mapOf(
                    kotlin.Pair("bfplus", state)
                )
            }
            else -> {
                (source as app.contact2.ContactUnsetter).pending = true
            }
        }
        return Unit
    }
}
