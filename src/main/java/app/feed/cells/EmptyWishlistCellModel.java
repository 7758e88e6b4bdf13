/*
 * Describes an empty wishlist cell, with one flag telling whether the emptiness came from an
 * error. Equality, hashing and text form rest on that flag alone, so two models with the same flag
 * compare equal.
 */
package app.feed.cells;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class EmptyWishlistCellModel {
    public final boolean causedByError;

    public EmptyWishlistCellModel(boolean causedByError) {
        this.causedByError = causedByError;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EmptyWishlistCellModel)) return false;
        
        EmptyWishlistCellModel that = (EmptyWishlistCellModel) other;
        return this.causedByError == that.causedByError;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(causedByError);
    }

    @Override
    public final String toString() {
        return "EmptyWishlistCellModel(causedByError=" + this.causedByError + ")";
    }
}
