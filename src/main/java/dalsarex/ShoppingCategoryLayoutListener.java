/*
 * One-shot layout listener that reveals the shopping category host once its view has laid out. It
 * drops the error state and hides the shimmer. It then applies the toolbar and tab colour styles
 * and calls fadeContent(true).
 */
package dalsarex;

import android.view.View;

import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedFragment;
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedViewModel;

import java.util.List;

public final class ShoppingCategoryLayoutListener implements View.OnLayoutChangeListener {

  public final ShoppingCategoryHostFeedFragment fragment;
  public final List<ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle> components;

  public ShoppingCategoryLayoutListener(ShoppingCategoryHostFeedFragment fragment, List<ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle> components) {
    this.fragment = fragment;
    this.components = components;
  }

  @Override
  public void onLayoutChange(View layout, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // Removed first, so the listener runs once per registration even if the calls below cause
    // further layout passes.
    layout.removeOnLayoutChangeListener(this);
    ShoppingCategoryHostFeedFragment fragment = this.fragment;
    fragment.dismissErrorState();
    fragment.getBinding().getShimmerView().hide();
    // Styles are applied in list order; components that are neither toolbar nor tabs styles are
    // skipped.
    for (ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle component : components) {
      if (component instanceof ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.ToolbarStyle) {
        fragment.bindColorScheme((ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.ToolbarStyle) component);
      } else if (component instanceof ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.TabsStyle) {
        fragment.applyTabColors((ShoppingCategoryHostFeedViewModel.ViewState.ComponentStyle.TabsStyle) component);
      }
    }
    // Runs last, after all colours are bound.
    fragment.fadeContent(true);
  }
}
