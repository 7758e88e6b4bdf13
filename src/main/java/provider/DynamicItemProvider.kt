package provider

/**
 * A source of items (ads) that a list mixes in among its own: prepared and started with the list,
 * polled for the item to show at a position, told when a shown item is released.
 */
interface DynamicItemProvider {
    fun start()
    fun pollAd(position: Int): Any?
    fun releaseAd(ad: Any?)
    fun stop()
    fun getSize(): Int
    fun requestNextLoad()
    fun prepare()
}
