/*
 * Holds the enabled flag and adapter that a shopping button impression provider reads, and builds
 * that provider itself.
 */
package app.analytics2;

import androidx.compose.runtime.internal.StabilityInferred;

import app.feed.ListPresenterDiffAdapter;

@StabilityInferred(parameters = 0)
public final class ShoppingImpressionConfig {

  public final boolean enabled;
  public final ListPresenterDiffAdapter items;
  public final ShoppingButtonImpressionProvider provider;

  public ShoppingImpressionConfig(boolean enabled, ListPresenterDiffAdapter items) {
    this.enabled = enabled;
    this.items = items;
    // Created last, after both fields are set, because the provider reads enabled and items back
    // through this config.
    this.provider = new ShoppingButtonImpressionProvider(this);
  }
}
