/*
 * Maps feed models to integer view types, and view types to presenters, for a PresenterAdapter.
 * getViewType tests the model against a fixed sequence of instanceof checks and returns a number.
 * getPresenter takes that number and returns the presenter held in a matching lazy field, which is
 * built on the first request and reused after that. The two methods must stay in step: every
 * number getViewType returns has a case in getPresenter, and 17 is never returned and throws if
 * requested. Presenters belong to one factory instance, so two factories build separate
 * presenters.
 */
package app.feed4;

import androidx.compose.runtime.internal.StabilityInferred;

import app.ads.AdData;
import app.ads.AdManagerModel;
import app.ads.AwarenessAd;
import app.ads.AwarenessAdapter;
import app.ads.DisplayAdapter;
import app.ads.EmptyAdModel;
import app.ads.PostAdapter;
import app.ads.PublisherAdapter;

import app.cells.MyCommentsAdapter;
import app.cells.MyCommentsCellModel;

import app.di.providers.LazyValueLambda;
import app.di.providers.ProviderLambda;

import app.experiments2.AdsOpenMeasurementFlag;

import app.feed.Presenter;
import app.feed.PresenterAdapter;

import app.feed.cells.CollectionsCarouselCellModel;
import app.feed.cells.EmptyWishlistCellModel;
import app.feed.cells.HorizontalFeedCellPresenter;
import app.feed.cells.ProductPackageCellDelegate;
import app.feed.cells.ProductPackageModel;
import app.feed.cells.PackageGridCellModel;
import app.feed.cells.SearchFeedHeaderModel;
import app.feed.cells.ShoppingPreferenceModel;
import app.feed.cells.SplashCellModel;
import app.feed.cells.StickerCarouselCellModel;
import app.feed.cells.TitleCellDelegate;
import app.feed.cells.TitleCellModel;
import app.feed.cells.TrendingCarouselCellModel;
import app.feed.cells.TrendingCellModel;
import app.feed.cells.WishlistCellModel;
import app.feed.cells.WishlistHeaderCellModel;

import app.providers.OwnerSupplier;


import com.velvera.android.feed.cells.EmptyWishlistCellDelegate;
import com.velvera.android.feed.cells.GridCellAdapter;
import com.velvera.android.feed.cells.GridCellModel;
import com.velvera.android.feed.cells.IcymiPackageCellDelegate2;
import com.velvera.android.feed.cells.ICYMIPackageCellModel;
import com.velvera.android.feed.cells.PackageCell;
import com.velvera.android.feed.cells.PackageCellModel;
import com.velvera.android.feed.cells.PackageGridCellDelegate;
import com.velvera.android.feed.cells.QcuCellDelegate;
import com.velvera.android.feed.cells.QcuCellModel;
import com.velvera.android.feed.cells.SearchFeedHeaderAdapter;
import com.velvera.android.feed.cells.ShoppingPrefAdapter;
import com.velvera.android.feed.cells.SplashCellDelegate;
import com.velvera.android.feed.cells.StickerCarouselDelegate;
import com.velvera.android.feed.cells.TrendingCarouselDelegate;
import com.velvera.android.feed.cells.TrendingCellDelegate;
import com.velvera.android.feed.cells.VideoCellDelegate;
import com.velvera.android.feed.cells.VideoCellModel;
import com.velvera.android.feed.cells.WishlistHeaderDelegate;
import com.velvera.android.feed.cells.WishlistCell;

@StabilityInferred(parameters = 0)
public final class FeedCellFactory2 implements PresenterAdapter.PresenterSelector {

    /**
     * The first getValue on each lazy runs its initializer, and later calls return the same
     * object. getPresenter casts each value to a concrete presenter type, so an initializer that
     * yields a different type fails only when that view type is first requested.
     */
    public final kotlin.Lazy<Object> gridCellPresenter = kotlin.LazyKt.lazy(new CellFactoryNoArgs());
    public final kotlin.Lazy<Object> presenterForType2 = kotlin.LazyKt.lazy(PackageCellFactoryKt.getPackageCellDelegate());
    public final kotlin.Lazy<Object> presenterForType3 = kotlin.LazyKt.lazy(QcuCellProviderKt.getQcuCellProvider());
    public final kotlin.Lazy<Object> presenterForType4 = kotlin.LazyKt.lazy(SplashCellProviderKt.getSplashCellProvider());
    public final kotlin.Lazy<Object> presenterForType5 = kotlin.LazyKt.lazy(HeaderCellFactory.instance);
    public final kotlin.Lazy<Object> presenterForType6 = kotlin.LazyKt.lazy(BannerCellFactory.instance);
    /**
     * Types 7, 8 and 9 have no field initializer. The one-argument constructor assigns them, and
     * the no-argument constructor reaches it through this(null), so each final field is set
     * exactly once.
     */
    public final kotlin.Lazy<Object> presenterForType7;
    public final kotlin.Lazy<Object> presenterForType8;
    public final kotlin.Lazy<Object> presenterForType9;
    public final kotlin.Lazy<Object> presenterForType10 = kotlin.LazyKt.lazy(ReadCellFactoryKt.getReadCellDelegate());
    public final kotlin.Lazy<Object> presenterForType11 = kotlin.LazyKt.lazy(ItemCellFactory.instance);
    public final kotlin.Lazy<Object> presenterForType12 = kotlin.LazyKt.lazy(CellModelFactory.INSTANCE);
    /**
     * presenterForType14 is declared before presenterForType13. Each lazy is independent and
     * builds nothing at declaration, so the order has no effect.
     */
    public final kotlin.Lazy<Object> presenterForType14 = kotlin.LazyKt.lazy(AdCellFactory.instance);
    public final kotlin.Lazy<Object> presenterForType13 = kotlin.LazyKt.lazy(LoadingCellFactory.instance);
    public final kotlin.Lazy<Object> presenterForType15 = kotlin.LazyKt.lazy(new CellFactoryEmpty());
    public final kotlin.Lazy<Object> presenterForType16 = kotlin.LazyKt.lazy(SectionCellFactoryKt.getSectionCellDelegate());
    public final kotlin.Lazy<Object> presenterForType18 = kotlin.LazyKt.lazy(StickerCarouselProviderKt.getStickerCarouselProvider());
    public final kotlin.Lazy<Object> presenterForType19 = kotlin.LazyKt.lazy(SearchFeedHeaderProviderKt.getSearchFeedHeaderProvider());
    public final kotlin.Lazy<Object> presenterForType20 = kotlin.LazyKt.lazy(FeedCellFactoryKt.getProductPackageCellDelegate());
    public final kotlin.Lazy<Object> presenterForType21 = kotlin.LazyKt.lazy(new CellFactoryDefault());
    public final kotlin.Lazy<Object> presenterForType22 = kotlin.LazyKt.lazy(ShoppingPrefProviderKt.getShoppingPrefProvider());
    public final kotlin.Lazy<Object> presenterForType23 = kotlin.LazyKt.lazy(FeedModelFactory.INSTANCE);
    public final kotlin.Lazy<Object> presenterForType24 = kotlin.LazyKt.lazy(TitleCellProviderKt.getTitleCellProvider());

    /**
     * Delegating with null keeps the assignment of the three ad presenters in a single
     * constructor.
     */
    public FeedCellFactory2() {
        this(null);
    }

    /**
     * Types 7, 8 and 9 are built from one shared reference to AdsOpenMeasurementFlag's isEnabled,
     * each wrapped by a different factory class. The argument is ignored.
     */
    public FeedCellFactory2(Object unused) {
        ReceiverPropertyReference enabledProperty = new ReceiverPropertyReference(AdsOpenMeasurementFlag.Companion.getInstance(), AdsOpenMeasurementFlag.class, "isEnabled", "isEnabled()Z", 0);
        this.presenterForType7 = kotlin.LazyKt.lazy(new LazyValueLambda(enabledProperty, 1));
        this.presenterForType8 = kotlin.LazyKt.lazy(new ProviderLambda(enabledProperty, 1));
        this.presenterForType9 = kotlin.LazyKt.lazy(new OwnerSupplier(enabledProperty));
    }

    @Override
    public final int getViewType(Object model) {
        if (model instanceof GridCellModel) {
            return 1;
        }
        if (model instanceof PackageCellModel) {
            return 2;
        }
        if (model instanceof QcuCellModel) {
            return 3;
        }
        if (model instanceof SplashCellModel) {
            return 4;
        }
        if (model instanceof TrendingCellModel) {
            return 5;
        }
        if (model instanceof VideoCellModel) {
            return 6;
        }
        if (model instanceof AwarenessAd) {
            return 7;
        }
        if (model instanceof AdData) {
            return 8;
        }
        if (model instanceof EmptyAdModel) {
            return 9;
        }
        if (model instanceof AdManagerModel) {
            return 10;
        }
        if (model instanceof TrendingCarouselCellModel) {
            return 11;
        }
        if (model instanceof EmptyWishlistCellModel) {
            return 12;
        }
        if (model instanceof WishlistHeaderCellModel) {
            return 13;
        }
        if (model instanceof WishlistCellModel) {
            return 14;
        }
        if (model instanceof ICYMIPackageCellModel) {
            return 15;
        }
        if (model instanceof PackageGridCellModel) {
            return 16;
        }
        if (model instanceof MyCommentsCellModel) {
            return 21;
        }
        if (model instanceof StickerCarouselCellModel) {
            return 18;
        }
        if (model instanceof SearchFeedHeaderModel) {
            return 19;
        }
        if (model instanceof ProductPackageModel) {
            return 20;
        }
        if (model instanceof ShoppingPreferenceModel) {
            return 22;
        }
        if (model instanceof CollectionsCarouselCellModel) {
            return 23;
        }
        if (model instanceof TitleCellModel) {
            return 24;
        }
        // A null model fails every instanceof check and arrives here. The message then ends in
        // "null" instead of a class name.
        throw new IllegalArgumentException("Could not find view type for data " + (model != null ? model.getClass().getSimpleName() : null));
    }

    @Override
    public final Presenter<?, ?> getPresenter(int viewType) {
        // Case 17 shares the default branch, so 17 and any number outside 1 to 24 throw. Every
        // other case returns, which is why no statement follows the switch.
        switch (viewType) {
            case 1:
                // Routing type 1 through getGridCellPresenter means the adapter and direct callers
                // receive the same cached GridCellAdapter.
                return getGridCellPresenter();
            case 2:
                return (PackageCell) this.presenterForType2.getValue();
            case 3:
                return (QcuCellDelegate) this.presenterForType3.getValue();
            case 4:
                return (SplashCellDelegate) this.presenterForType4.getValue();
            case 5:
                return (TrendingCellDelegate) this.presenterForType5.getValue();
            case 6:
                return (VideoCellDelegate) this.presenterForType6.getValue();
            case 7:
                return (AwarenessAdapter) this.presenterForType7.getValue();
            case 8:
                return (DisplayAdapter) this.presenterForType8.getValue();
            case 9:
                return (PostAdapter) this.presenterForType9.getValue();
            case 10:
                return (PublisherAdapter) this.presenterForType10.getValue();
            case 11:
                return (TrendingCarouselDelegate) this.presenterForType11.getValue();
            case 12:
                return (EmptyWishlistCellDelegate) this.presenterForType12.getValue();
            case 13:
                return (WishlistHeaderDelegate) this.presenterForType13.getValue();
            case 14:
                return (WishlistCell) this.presenterForType14.getValue();
            case 15:
                return (IcymiPackageCellDelegate2) this.presenterForType15.getValue();
            case 16:
                return (PackageGridCellDelegate) this.presenterForType16.getValue();
            case 17:
            default:
                throw new IllegalArgumentException("Could not find presenter for view type " + viewType);
            case 18:
                return (StickerCarouselDelegate) this.presenterForType18.getValue();
            case 19:
                return (SearchFeedHeaderAdapter) this.presenterForType19.getValue();
            case 20:
                return (ProductPackageCellDelegate) this.presenterForType20.getValue();
            case 21:
                return (MyCommentsAdapter) this.presenterForType21.getValue();
            case 22:
                return (ShoppingPrefAdapter) this.presenterForType22.getValue();
            case 23:
                return (HorizontalFeedCellPresenter) this.presenterForType23.getValue();
            case 24:
                return (TitleCellDelegate) this.presenterForType24.getValue();
        }
    }

    public final GridCellAdapter getGridCellPresenter() {
        // This is the same lazy that getPresenter(1) reads, so the presenter is built once
        // whichever path asks first.
        return (GridCellAdapter) this.gridCellPresenter.getValue();
    }

    /** The product package presenter (view type 20), for screens that set its click listener. */
    public final ProductPackageCellDelegate getProductPackageCellDelegate() {
        // Reads the same lazy as getPresenter(20). A listener set on the returned object is
        // therefore seen by the adapter's view type 20 cells.
        return (ProductPackageCellDelegate) this.presenterForType20.getValue();
    }
}
