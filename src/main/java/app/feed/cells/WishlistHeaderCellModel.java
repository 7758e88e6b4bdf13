/*
 * Models the wishlist header by its count of saved items, and equality, hashing and text form
 * depend only on that count.
 */
package app.feed.cells;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class WishlistHeaderCellModel {
    /**
     * No range check is made, so 0 or a negative count is stored as given.
     */
    public final int savedItems;

    public WishlistHeaderCellModel(int savedItems) {
        this.savedItems = savedItems;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WishlistHeaderCellModel)) return false;
        
        WishlistHeaderCellModel that = (WishlistHeaderCellModel) other;
        return this.savedItems == that.savedItems;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(savedItems);
    }

    @Override
    public final String toString() {
        return ToStrings.appendValue(new StringBuilder("WishlistHeaderCellModel(savedItems="), ")", this.savedItems);
    }
}
