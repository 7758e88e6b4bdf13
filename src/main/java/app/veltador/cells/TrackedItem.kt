/*
 * An identifiable item with an optional title and sub-items, plus an enabled flag.
 */
package app.veltador.cells

import java.util.ArrayList

class TrackedItem(
    override val id: String,
    val title: String?,
    val items: ArrayList<TrackedSubItem>?,
    val enabled: Boolean
) : holder.Identifiable
