/*
 * Models a title cell by a single string resource id. Equality and hashing use only that id, and
 * toString builds its text from a prefix, the id and a closing parenthesis through a shared
 * helper.
 */
package app.feed.cells;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class TitleCellModel {
    public final int titleResId;

    public TitleCellModel(int titleResId) {
        this.titleResId = titleResId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TitleCellModel)) return false;
        
        TitleCellModel that = (TitleCellModel) other;
        return this.titleResId == that.titleResId;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(titleResId);
    }

    @Override
    public final String toString() {
        return ToStrings.appendValue(new StringBuilder("TitleCellModel(titleResId="), ")", this.titleResId);
    }
}
