package app.ui.holder

/**
 * A detail-page cell model next to which a native ad may be placed: the VeltaDor list puts a
 * served ad only between two such cells (or after the last one).
 */
interface AdInsertableCell
