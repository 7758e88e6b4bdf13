/*
 * Continuation state for the suspending getTheme of ShoppingCategoryHostFeedFragmentViewModel.
 * When resumed, it stores the result and calls getTheme again, passing itself as the continuation.
 */
package dalsarex;

import ap.DebugMetadata;
import ap.d_2;

import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedFragmentViewModel;

@DebugMetadata(c = "com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedFragmentViewModel", f = "ShoppingCategoryHostFeedFragmentViewModel.kt", l = {369}, m = "getTheme")
public final class GetThemeContinuation extends d_2 {

  public Object result;
  public int label;
  public ShoppingCategoryHostFeedFragmentViewModel viewModel;
  public final ShoppingCategoryHostFeedFragmentViewModel owner;

  public GetThemeContinuation(ShoppingCategoryHostFeedFragmentViewModel $this, d_2 completion) {
    super(completion);
    this.owner = $this;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    // Sets only the top bit and keeps the others, so label 1 becomes 0x80000001. getTheme is then
    // re-entered with null for its two other arguments.
    label |= Integer.MIN_VALUE;
    return ShoppingCategoryHostFeedFragmentViewModel.getTheme(this.owner, null, null, this);
  }
}
