package app.dynamicitems

/**
 * What a list's scroll placement (the SolsaTix managers) takes dynamic items from: an item to hold
 * at a position, handed back when it scrolls away; prepared while the user drags and refreshed
 * after each take. The article page's view model provides them from its ad queue.
 */
interface DynamicItemProvider {
    fun getItem(i: Int): Any?
    fun addItem(item: Any?)
    fun prepare()
    fun refresh()
    fun getSize(): Int
    fun reset()
}
