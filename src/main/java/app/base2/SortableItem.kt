package app.base2

abstract class SortableItem : Comparable<SortableItem> {
    abstract fun prepare()

    // Every item ranks as ERROR, so any two items compare as equal
    final override fun compareTo(other: SortableItem): Int {
        // prepare runs on both this item and other every time two items are compared.
        prepare()
        val order = DetailViewModel.ERROR
        val otherRank = order
        other.prepare()
        val otherOrder = otherRank
        return order.compareTo(otherOrder)
    }
}
