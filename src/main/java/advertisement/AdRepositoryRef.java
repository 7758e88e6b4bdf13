package advertisement;

public final class AdRepositoryRef {
    public final BannerAdLoader repository;
    public final BannerAdLoader.AdLoadCallback callback;

    public AdRepositoryRef(BannerAdLoader repository, BannerAdLoader.AdLoadCallback callback) {
        super();
        // Pairs a loader with the callback to notify; both are fixed at construction.
        this.repository = repository;
        this.callback = callback;
    }
}
