/*
 * Coroutine body that runs after the shopping host loads successfully. It fills the category grid
 * once, then opens the main shopping screen if the child back stack is empty. create copies the
 * captured fragment and load state into a new instance. invoke creates one and runs invokeSuspend,
 * which never suspends and so completes in one pass.
 */
package com.velvera.android.home.host.shopping;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.android.home.Shopping;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import app.viewbinding.AppBarListBinding;
import decoration.GridItemDecoration;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import shopping.ShoppingCategoryIcon;
import app.ui3.RecyclerViewKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.velvera.android.home.host.shopping.ShoppingPlusHostFragment$invalidate$1", f = "ShoppingPlusHostFragment.kt", l = {}, m = "invokeSuspend")
public final class ShoppingInvalidateLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    // Captured at construction and copied into every instance that create makes.
    public final ShoppingPlusHostFragment fragment;

    public final ShoppingHostViewModel.LoadState loadState;

    public ShoppingInvalidateLambda(ShoppingPlusHostFragment shoppingPlusHostFragment, ShoppingHostViewModel.LoadState loadState, Continuation<? super ShoppingInvalidateLambda> continuation) {
        // Arity 2 matches the Function2 shape of scope plus continuation.
        super(2, (Continuation) continuation);
        this.fragment = shoppingPlusHostFragment;
        this.loadState = loadState;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShoppingInvalidateLambda(this.fragment, this.loadState, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShoppingInvalidateLambda) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine was resumed with a failure, this rethrows it before any view work.
        ResultKt.throwOnFailure(result);
        // The cast assumes a Success state. Any other LoadState here throws ClassCastException.
        List<ShoppingCategoryIcon> icons = ((ShoppingHostViewModel.LoadState.Success) this.loadState).data;
        ShoppingPlusHostFragment shoppingPlusHostFragment = this.fragment;
        if (!icons.isEmpty()) {
            RecyclerView recyclerView = ((AppBarListBinding) shoppingPlusHostFragment.getBinding()).recyclerView;
            // Categories are set up only once, while the list is still empty
            if (recyclerView.getChildCount() <= 0) {
                // Only icons with both a non-empty primary and a non-empty secondary url are
                // shown. Of icons with urls (a, b), (a, null) and (null, b), only the first is
                // kept.
                ArrayList shownIcons = new ArrayList();
                Iterator it = icons.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    ShoppingCategoryIcon icon = (ShoppingCategoryIcon) next;
                    String primaryUrl = icon.images.primaryUrl;
                    if (primaryUrl != null && primaryUrl.length() != 0) {
                        String secondaryUrl = icon.images.secondaryUrl;
                        if (secondaryUrl != null && secondaryUrl.length() != 0) {
                            shownIcons.add(next);
                        }
                    }
                }
                // Four columns: nine shown icons fill two rows, and a third row holds one icon.
                recyclerView.setLayoutManager(new GridLayoutManager(((AppBarListBinding) shoppingPlusHostFragment.getBinding()).root.getContext(), 4));
                recyclerView.setAdapter(shoppingPlusHostFragment.new CategoryAdapter(shownIcons));
                // The scan adds a GridItemDecoration only when none is present, so repeated setup
                // never stacks a second one.
                ArrayList itemDecorations = RecyclerViewKt.getItemDecorations(recyclerView);
                boolean hasGridDecoration = false;
                if (!itemDecorations.isEmpty()) {
                    Iterator decorationIterator = itemDecorations.iterator();
                    while (decorationIterator.hasNext()) {
                        if ((RecyclerView.ItemDecoration) decorationIterator.next() instanceof GridItemDecoration) {
                            hasGridDecoration = true;
                            break;
                        }
                    }
                }
                if (!hasGridDecoration) {
                    recyclerView.addItemDecoration(new GridItemDecoration());
                }
            }
        }
        // This check runs whether or not icons were empty or the grid was already set. With an
        // empty back stack it opens the main screen, and with entries on the stack it leaves
        // navigation alone.
        if (shoppingPlusHostFragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
            shoppingPlusHostFragment.navigate(new Shopping.Main(null, 3));
        }
        return Unit.INSTANCE;
    }
}
