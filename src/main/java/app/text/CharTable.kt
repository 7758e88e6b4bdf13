package app.text

/** The character table that BundleProperty's pool constructor reads; nothing reads its entries. */
object CharTable {
    @JvmField
    val CHARS: CharArray = CharArray(0)
}
