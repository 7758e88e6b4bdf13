package app.ui.holder

/** A list model shown as a header row: impressions inside it resolve through the list's own item source. */
interface HeaderItem
