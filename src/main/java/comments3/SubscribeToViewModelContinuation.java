/*
 * Suspend lambda that sends a "remove" analytics event for the fragment for each CommentModel it
 * receives. invoke uses create to build a fresh instance holding the item, then runs invokeSuspend
 * on that instance. invokeSuspend never suspends and returns the unit value.
 */
package comments3;

import com.velvera.android.comments.CommentsFragment;

import app.comments.model.CommentModel;
import cordial2.CommentsAnalytics;

@ap.f(c = "com.velvera.android.comments.CommentsFragment$subscribeToViewModel$1$2", f = "CommentsFragment.kt", l = {}, m = "invokeSuspend")
public final class SubscribeToViewModelContinuation extends ap.j_2 implements hp.p_2 {
    public Object item;
    public final CommentsFragment fragment;

    public SubscribeToViewModelContinuation(CommentsFragment commentsFragment, yo.d_2<? super SubscribeToViewModelContinuation> continuation) {
        super(2, (yo.d_2) continuation);
        this.fragment = commentsFragment;
    }

    @Override
    public final yo.d_2<uo.c0_2> create(Object obj, yo.d_2<?> continuation) {
        SubscribeToViewModelContinuation subscribeToViewModelContinuation = new SubscribeToViewModelContinuation(this.fragment, (yo.d_2) continuation);
        // The item is stored on the new instance, not on this one, so each call works on its own
        // copy.
        subscribeToViewModelContinuation.item = obj;
        return (yo.d_2<uo.c0_2>) (yo.d_2) subscribeToViewModelContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast means an item that is not a CommentModel fails here with a ClassCastException.
        return ((SubscribeToViewModelContinuation) (Object) create((CommentModel) obj, (yo.d_2) obj2)).invokeSuspend(uo.c0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        zo.a_2 coroutineSuspended = zo.a_2.COROUTINE_SUSPENDED;
        uo.o_2.b(obj);
        CommentModel commentModel = (CommentModel) this.item;
        CommentsAnalytics.sendCommentModelEvent(this.fragment, "remove", commentModel);
        return uo.c0_2.a;
    }
}
