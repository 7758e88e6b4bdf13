package com.velvera.android.data;

/**
 * This interface encapsulates common functionality of items in the Side Bar Navigation Menu
 */
public interface SideBarMenuItem {
    public String getImageV2();

    public Feed.ViewType getViewType();

    public String getName();

    public String getTag();

    /**
     * Given the tag of the current selection, reports whether this item is it.
     */
    public boolean isSelected(String selectedTag);
}
