/*
 * Holds the suspended state of the view model's loadData call; on resume it stores the result,
 * flags label and calls loadData again with itself.
 */
package app.detail;

import com.velvera.android.detail.common.DetailPageViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.velvera.android.detail.common.DetailPageViewModel", f = "DetailPageViewModel.kt", l = {289}, m = "loadData")
public final class LoadDataContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DetailPageViewModel viewModel;

    public LoadDataContinuation(DetailPageViewModel detailPageViewModel, ContinuationImpl continuation) {
        super(continuation);
        viewModel = detailPageViewModel;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        // The first argument is null here; only the view model, result and label are kept on this
        // object.
        return viewModel.loadData(null, this);
    }
}
