/*
 * Kotlin coroutine continuation for the static ShoppingCollectionHostFeedViewModel.generateStyle.
 * The viewModel and style fields keep that method's values across suspension.
 */
package app.shopping.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import shopping.collections.ShoppingCollection;

import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedViewModel;

@DebugMetadata(c = "com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedFragmentViewModel", f="ShoppingCollectionHostFeedFragmentViewModel.kt", l={106, 110}, m="generateStyle")
public final class GenerateStyleContinuation extends ContinuationImpl {
    public final ShoppingCollectionHostFeedViewModel outer;
    // Its sign bit flags a resume, and the rest of its bits are read by generateStyle.
    public int state;
    public Object result;
    public ShoppingCollectionHostFeedViewModel viewModel;
    public ShoppingCollection style;

    public GenerateStyleContinuation(ShoppingCollectionHostFeedViewModel fragmentModel, ContinuationImpl continuation) {
        super(continuation);
        this.outer = fragmentModel;
    }

    @Override
    public final Object invokeSuspend(Object result){
        this.result = result;
        // With the sign bit set, generateStyle reuses this object and continues from where it
        // stopped, rather than wrapping the caller in a new continuation.
        state |= Integer.MIN_VALUE;
        return ShoppingCollectionHostFeedViewModel.generateStyle(outer, null, this);
    }
}
