/*
 * ViewPager2 adapter with one page per category tab. The page count is the size of the tab list it
 * holds. Each page is a new ShoppingCategoryFeedFragment whose arguments come from that page's
 * tab.
 */
package dalsarex;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.tabs.ListKind;
import com.velvera.android.home.shopping.categories.ShoppingCategoryFeedFragment;
import shopping.CategoryTab;

import java.util.ArrayList;

@StabilityInferred(parameters = 0)
public final class ShoppingCategoryPagerAdapter extends FragmentStateAdapter {

  public final ArrayList<CategoryTab> categories;

  public ShoppingCategoryPagerAdapter(ArrayList<CategoryTab> categories, Fragment fragment) {
    super(fragment);
    this.categories = categories;
  }

  @Override
  public Fragment createFragment(int position) {
    // position must be between 0 and size - 1, or ArrayList.get throws IndexOutOfBoundsException.
    CategoryTab tab = this.categories.get(position);
    String id = tab.getId();
    Fragment fragment = new ShoppingCategoryFeedFragment();
    ShoppingCategoryFeedFragment.Args args = new ShoppingCategoryFeedFragment.Args();
    args.setCategoryId(id);
    // The Boolean from the tab is passed on as it is, without unboxing.
    Boolean subCategory = tab.isSubCategory();
    args.setSubcategory(subCategory);
    args.setFeed(ListKind.SHOPPING_CATEGORY);
    // Every page starts with nested scrolling of its children off.
    args.setChildrenNestedScrollEnabled(Boolean.FALSE);
    // Arguments are attached before the fragment is returned, so they are in place when the pager
    // adds it.
    fragment.setArguments(args.getBundle());
    return fragment;
  }

  @Override
  public int getItemCount() {
    // Reads the list handed over at construction, so the count follows later changes to that list.
    return this.categories.size();
  }
}
