package fo

/** The subscriptions a view model holds ([a] adds one), all ended together by [b]. */
class a_2 {
    private val subscriptions = mutableListOf<lo.d_2<*>>()

    fun a(subscription: lo.d_2<*>) {
        subscriptions.add(subscription)
    }

    fun b() {
        subscriptions.forEach { it.dispose() }
        subscriptions.clear()
    }
}
