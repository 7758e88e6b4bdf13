package app.common

/** An item of a list's model (a cell's data). */
interface ModelItem
