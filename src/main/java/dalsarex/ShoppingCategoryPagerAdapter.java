package dalsarex;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.bundle.BundleProperty;
import app.feed4.FeedArgs;
import app.tabs.ListKind;
import com.velvera.android.home.shopping.categories.ShoppingCategoryFeedFragment;
import shopping.CategoryTab;

import java.util.ArrayList;

import op.l_2;

@StabilityInferred(parameters = 0)
public final class ShoppingCategoryPagerAdapter extends FragmentStateAdapter {

  public final ArrayList<CategoryTab> categories;

  public ShoppingCategoryPagerAdapter(ArrayList<CategoryTab> categories, Fragment fragment) {
    super(fragment);
    this.categories = categories;
  }

  @Override
  public Fragment createFragment(int position) {
    CategoryTab tab = this.categories.get(position);
    String id = tab.id;
    Fragment fragment = new ShoppingCategoryFeedFragment();
    ShoppingCategoryFeedFragment.Args args = new ShoppingCategoryFeedFragment.Args(0);
    // Index 0 goes with the category delegate and index 1 with the subcategory delegate, matching
    // the order of Args.properties.
    l_2<Object>[] properties = ShoppingCategoryFeedFragment.Args.properties;
    l_2<Object> category = properties[0];
    BundleProperty.setBundleValue(args.categoryDelegate, category, id);
    // The boxed Boolean is passed through as is, with no default applied.
    Boolean subCategory = tab.subCategory;
    l_2<Object> subcategory = properties[1];
    BundleProperty.setBundleValue(args.subCategoryDelegate, subcategory, subCategory);
    args.setListKind(ListKind.SHOPPING_CATEGORY);
    // Every page starts not refreshing.
    Boolean refreshing = (Boolean.FALSE);
    l_2<Object> isRefreshing = FeedArgs.delegates[1];
    BundleProperty.setBundleValue(args.refreshingDelegate, isRefreshing, refreshing);
    fragment.setArguments((Bundle) args.bundle);
    return fragment;
  }

  @Override
  public int getItemCount() {
    return this.categories.size();
  }
}
