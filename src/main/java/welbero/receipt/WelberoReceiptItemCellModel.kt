package welbero.receipt

class WelberoReceiptItemCellModel {

    /**
     * Expansion state of the log row, flipped by ToggleClickListener.
     */
    var visible: Boolean = false

    // The expansion state takes no part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any two instances of this class compare equal.
        return other is WelberoReceiptItemCellModel
    }

    // All instances share one hash code, consistent with equality.
    override fun hashCode(): Int = WelberoReceiptItemCellModel::class.hashCode()

    override fun toString(): String =
        "WelberoReceiptItemCellModel(service=null, event=null, log=null, timestamp=0)"
}
