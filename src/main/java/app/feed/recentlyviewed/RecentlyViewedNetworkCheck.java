/*
 * Reads the recently viewed entries from a local database and reports, as a Boolean, whether any
 * entry is incomplete enough to need a network call. The constructor stores the holder the
 * database is obtained from. create builds a fresh instance with the same holder for each run.
 * invoke chains create and then invokeSuspend, and invokeSuspend does the whole scan without
 * suspending.
 */
package app.feed.recentlyviewed;

import kotlinx.coroutines.CoroutineScope;
import app.renrinix.RenriNixCallback;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

import com.velvera.data.common.database.ViewedBuzzEntity;
import com.velvera.data.common.database.ViewedDatabase;

import java.util.ArrayList;
import java.util.Iterator;

@DebugMetadata(c = "com.velvera.android.data.feed.recentlyviewed.RecentlyViewedRepository$requiresNetworkCall$2", f = "RecentlyViewedRepository.kt", l = {}, m = "invokeSuspend")
public final class RecentlyViewedNetworkCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    // invokeSuspend casts this holder's getCartUploader result to ViewedDatabase, so any other
    // value there fails with ClassCastException.
    public final RenriNixCallback dbHolder;

    public RecentlyViewedNetworkCheck(RenriNixCallback renriNixCallback, Continuation<? super RecentlyViewedNetworkCheck> continuation) {
        // The 2 is the arity of the Function2 this lambda implements: the scope plus the
        // continuation.
        super(2, (Continuation) continuation);
        this.dbHolder = renriNixCallback;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RecentlyViewedNetworkCheck(this.dbHolder, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument must be a CoroutineScope to pass this cast, though the body never
        // uses it.
        return ((RecentlyViewedNetworkCheck) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // True if any viewed item lacks both title and image, or lacks a share URL.
    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here before the database is touched.
        ResultKt.throwOnFailure(result);
        // The scan runs over the list this call returns. An empty list skips the loop and the
        // result stays false.
        ArrayList list = ((ViewedDatabase) this.dbHolder.getCartUploader()).viewedBuzzDao().getRecent(-1);
        boolean requiresNetwork = false;
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ViewedBuzzEntity viewedBuzzEntity = (ViewedBuzzEntity) it.next();
                String title = viewedBuzzEntity.getTitle();
                // A missing title alone does not flag an entry; the image URL must be missing too.
                // Example: title "" and image null gives true at once, while title "" and image
                // "x" moves on to the share URL check.
                if (title == null || title.length() == 0) {
                    String imageUrl = viewedBuzzEntity.getImageUrl();
                    if (imageUrl == null || imageUrl.length() == 0) {
                        requiresNetwork = true;
                        break;
                    }
                }
                // The share URL is checked even when title and image are present. Example: title
                // "A" and share URL "" gives true, and the loop stops at that entry.
                String shareUrl = viewedBuzzEntity.getShareUrl();
                if (shareUrl == null || shareUrl.length() == 0) {
                    requiresNetwork = true;
                    break;
                }
            }
        }
        // The Boolean is boxed because a coroutine body returns its result as an Object.
        return Boolean.valueOf(requiresNetwork);
    }
}
