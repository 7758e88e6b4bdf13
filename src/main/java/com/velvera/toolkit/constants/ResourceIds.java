/*
 * Gives four drawable resource ids for social and messaging icons constant names, so callers
 * reference them through this one final class.
 */
package com.velvera.toolkit.constants;

import com.velvera.toolkit.AppResources;

public final class ResourceIds {

    // Icon resource ids
    public static final int FACEBOOK_ICON = AppResources.Drawable2.facebook;
    public static final int PINTERST_ICON = AppResources.Drawable2.icon_pinterest;
    public static final int WHATAPP_ICON = AppResources.Drawable2.whatsapp_white_icon;
    public static final int LINE_ICON = AppResources.Drawable2.line_white_icon;
}
