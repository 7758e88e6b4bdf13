package advertisement;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.google.android.gms.internal.ads.y20;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class CustomFormatAdListener implements NativeCustomFormatAd.OnCustomFormatAdLoadedListener {
    public final BannerAdLoader repository;
    public final BannerAdLoader.AdLoadCallback callback;

    public CustomFormatAdListener(BannerAdLoader repository, BannerAdLoader.AdLoadCallback callback) {
        super();
        // Pairs a loader with the callback to notify; both are fixed at construction.
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
        // The answer is mapped to its content (a post ad asks the post-ad service) on the main thread, where the
        // SDK answers and the callback is told.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new CustomTemplateLoadCoroutine(callback, (y20) ad, repository).invoke(continuation));
    }
}
