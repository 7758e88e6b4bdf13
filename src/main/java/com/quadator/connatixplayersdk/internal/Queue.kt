/*
 * Keeps a first-in, first-out queue backed by a mutable list. Elements are added at the end, and
 * first reads the head without removing it.
 */
package com.quadator.connatixplayersdk.internal

internal class Queue<T> {
    private var queue = mutableListOf<T>()

    /**
     * Does nothing on an empty queue, and first returns null in that case.
     */
    fun dequeue() {
        if (queue.isNotEmpty()) {
            queue.removeAt(0)
        }
    }

    fun enqueue(element: T) {
        queue.add(element)
    }

    fun first(): T? {
        if (queue.isNotEmpty()) {
            return queue.first()
        }
        return null
    }
}
