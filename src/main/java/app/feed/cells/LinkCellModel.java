/*
 * Holds the display data for a link row: text, image and icon resource ids, a url and two display
 * flags, all fixed at construction.
 */
package app.feed.cells;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class LinkCellModel {
    public final String headline;
    public final String subtitle;
    public final Integer imageResId;
    public final String url;
    public final boolean showDivider;
    public final boolean showLogo;
    public final Integer leadingIconResId;
    public final Integer trailingIconResId;

    // Bits of mask pick the default value for the matching optional field
    public LinkCellModel(String headline, String subtitle, Integer imageResId, Integer leadingIconResId, Integer trailingIconResId, int mask) {
        // Bit 8 set gives a null url, and bit 8 clear gives the fixed default link.
        String defaultUrl = (mask & 8) != 0 ? null : "https://www.news.example/pyramid-scheme";
        // Example: mask 0x188 gives a null url, showDivider false and showLogo true, and keeps
        // both icon ids because bits 0x200 and 0x400 are clear.
        boolean showDividerValue = (mask & 0x80) == 0;
        boolean showLogoValue = (mask & 0x100) != 0;
        Integer leadingIcon = (mask & 0x200) != 0 ? null : leadingIconResId;
        Integer trailingIcon = (mask & 0x400) != 0 ? null : trailingIconResId;

        this.headline = headline;
        this.subtitle = subtitle;
        this.imageResId = imageResId;
        this.url = defaultUrl;
        this.showDivider = showDividerValue;
        this.showLogo = showLogoValue;
        this.leadingIconResId = leadingIcon;
        this.trailingIconResId = trailingIcon;
    }
}
