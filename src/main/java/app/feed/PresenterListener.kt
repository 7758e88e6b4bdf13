/*
 * Holder-and-item callbacks; onBind takes them untyped, onBindPayload typed.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView

interface PresenterListener<V, M> {

    fun onBind(holder: RecyclerView.ViewHolder, item: Any?)

    fun onBindPayload(holder: V, item: M)
}
