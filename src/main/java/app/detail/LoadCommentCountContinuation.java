/*
 * Holds the suspended state of the view model's loadCommentCount call; on resume it stores the
 * result and calls loadCommentCount again, passing itself.
 */
package app.detail;

import com.velvera.android.detail.common.DetailPageViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.velvera.android.detail.common.DetailPageViewModel", f = "DetailPageViewModel.kt", l = {432}, m = "loadCommentCount")
public final class LoadCommentCountContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DetailPageViewModel viewModel;

    public LoadCommentCountContinuation(DetailPageViewModel detailPageViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = detailPageViewModel;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set while its lower bits stay unchanged, so loadCommentCount
        // gets the flag together with the earlier label value.
        this.label |= Integer.MIN_VALUE;

        return DetailPageViewModel.loadCommentCount(viewModel, this);
    }

}
