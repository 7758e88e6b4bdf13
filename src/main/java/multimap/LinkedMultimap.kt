/*
 * Keeps nodes in a circular doubly linked list anchored by a sentinel head, alongside a hash map
 * from keys to nodes. toString walks that list from the head.
 */
package multimap

internal class LinkedMultimap<K, V> {

    val head = Node<K, V>(null)

    val nodesByKey = HashMap<K, Node<K, V>>()

    class Node<K, V>(val key: Int?) {
        var values: ArrayList<V>? = null
        // A new node links to itself, so an empty list has head.next equal to head and prints
        // "LinkedMultimap(  )".
        var prev = this
        var next = this
    }

    override fun toString(): String {
        return buildString {
            append("LinkedMultimap( ")
            // Walk the circular list starting after the sentinel head
            var node = head.next
            while (node != head) {
                append('{')
                append(node.key)
                append(':')
                // A node whose values were never set prints a count of zero, for example "{3:0}".
                append(node.values?.size ?: 0)
                append('}')
                node = node.next
                if (node != head) {
                    append(", ")
                }
            }
            append(" )")
        }
    }

}
