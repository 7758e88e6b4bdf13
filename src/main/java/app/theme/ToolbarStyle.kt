/*
 * Describes toolbar styling. Toolbar2 fixes all its colors from one PaletteColors when it is
 * constructed, and its equality, hash and string forms cover the theme plus those derived colors.
 */
package app.theme

sealed class ToolbarStyle {
    class Toolbar2(
        val theme: PaletteColors
    ) : ToolbarStyle() {
        val backgroundColor: Int = theme.backgroundColor
        /**
         * The up button icon takes the background color itself, not a text color.
         */
        val upButtonIconColor: Int = backgroundColor
        val searchButtonIconColor: Int = theme.bodyTextColor
        /**
         * The title text shares the search icon's color, which is the theme's body text color.
         */
        val titleTextColor: Int = searchButtonIconColor

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Toolbar2) return false
            if (theme != other.theme) return false
            if (backgroundColor != other.backgroundColor) return false
            if (upButtonIconColor != other.upButtonIconColor) return false
            if (searchButtonIconColor != other.searchButtonIconColor) return false
            return titleTextColor == other.titleTextColor
        }

        override fun hashCode(): Int {
            // Combines the same five fields that equals compares, each step multiplying by 31.
            var result = theme.hashCode()
            result = result * 31 + backgroundColor.hashCode()
            result = result * 31 + upButtonIconColor.hashCode()
            result = result * 31 + searchButtonIconColor.hashCode()
            result = result * 31 + titleTextColor.hashCode()
            return result
        }

        override fun toString(): String =
            "Toolbar(theme=$theme, backgroundColor=$backgroundColor, upButtonIconColor=$upButtonIconColor" +
                ", searchButtonIconColor=$searchButtonIconColor, titleTextColor=$titleTextColor)"
    }
}
