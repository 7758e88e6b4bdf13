package com.velvera.toolkit.weaver.model;

import com.velvera.toolkit.content.WeaverItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * File used for extension function on {@link WeaverResponse} model object.
 */
public final class WeaverResponseExtensionKt {

  /**
   * Filter out any package items whose type is other than "post".
   *
   * @return - the original {@link WeaverResponse} with the filtered items in its packages
   */
  public static final WeaverResponse filterUnsupportedPackageItems(WeaverResponse weaverResponse) {
    // Mutates the given response and returns the same instance.
    List<WeaverItem> results = weaverResponse.getResults();
    for (WeaverItem item : results) {
      List<WeaverItem> packageItems = item.getPackageItems();
      List<WeaverItem> filteredItems;
      if (packageItems != null) {
        filteredItems = new ArrayList<>();
        for (WeaverItem packageItem : packageItems) {
          // Objects.equals lets a null type compare without throwing; such items are dropped.
          if (Objects.equals(packageItem.getType(), "post")) {
            filteredItems.add(packageItem);
          }
        }
      } else {
        filteredItems = null;
      }
      // Replaces each item's package list with a new list rather than editing it in place. A null
      // list stays null, so "no packages" differs from "no post packages".
      item.setPackageItems(filteredItems);
    }
    return weaverResponse;
  }
}
