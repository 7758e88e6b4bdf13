/*
 * Shows a product in a dialog. FACTORY.create puts a ProductDialogArgs bundle into the fragment's
 * arguments, and onViewCreated reads them back to fill the image, description, retailer and price
 * views and to wire the two buttons. The shop button first logs a click message on the events
 * subject and then passes the product URL to the optional ShopClickListener. The close button
 * dismisses the dialog. Callers subscribe to events and set the listener themselves, because the
 * fragment only emits and forwards.
 */
package com.velvera.android.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.velvera.android.R;
import com.velvera.common.analytics.data.CalrolinV3Properties;
import com.velvera.common.analytics.subscriptions.ItemData;
import com.velvera.common.ui.glide.GlideApp;
import com.velvera.commonutils.view.ViewExtensions;
import com.velvera.message.framework.MessageSubjects;
import com.velvera.message.framework.data.ClickMessage;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProductDialogFragment extends DialogFragment {
    /**
     * One shared factory. The marker argument is ignored and the constructor only delegates to the
     * private one.
     */
    public static final ProductDialogFactory FACTORY = new ProductDialogFactory(null);
    /**
     * Each fragment has its own PublishSubject, so a subscriber sees only the click messages
     * emitted after it subscribes.
     */
    private final PublishSubject<Object> events;
    private HashMap findViewCache;
    /**
     * Optional. When it is null, shop clicks are still logged but no URL is handed on. It is a
     * plain field, so a fragment recreated by the system starts without it and it must be set
     * again.
     */
    private ShopClickListener shopListener;

    public interface ShopClickListener {
        void onShopClick(String url);
    }

    public ProductDialogFragment() {
        this.events = PublishSubject.create();
    }

    public final ShopClickListener getShopListener() {
        return this.shopListener;
    }

    public final void setShopListener(ShopClickListener shopClickListener) {
        this.shopListener = shopClickListener;
    }

    public final PublishSubject<Object> getEvents() {
        return this.events;
    }

    public void onCreate(Bundle bundle) {
        // The style is set here, before the dialog is built, because DialogFragment reads it when
        // it creates the dialog.
        super.onCreate(bundle);
        // No title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ProductDialogTheme);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.view_product_fragment_dialog, viewGroup);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView descriptionView = (TextView) view.findViewById(R.id.description);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView attributionView = (TextView) view.findViewById(R.id.attribution);
        TextView retailerView = (TextView) view.findViewById(R.id.retailer);
        TextView costView = (TextView) view.findViewById(R.id.cost);
        Button shopButton = (Button) view.findViewById(R.id.shopButton);
        ImageButton closeButton = (ImageButton) view.findViewById(R.id.close);
        // Arguments are required. A fragment shown without the factory's bundle fails here with
        // IllegalArgumentException before any view is filled.
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        ProductDialogArgs args = new ProductDialogArgs(arguments);
        // The corner radius comes from a dimension resource converted to pixels, so the rounding
        // scales with screen density.
        RoundedCorners roundedCorners = new RoundedCorners(view.getContext().getResources().getDimensionPixelSize(R.dimen.image_default_corner_radius));
        GlideApp.with(view.getContext()).load(args.getImageUrl()).transform((Transformation<Bitmap>) roundedCorners).into(imageView);
        descriptionView.setText(args.getDescription());
        CharSequence retailer = args.getRetailer();
        // A null or empty retailer hides both the retailer and attribution lines.
        if (retailer == null || retailer.length() == 0) {
            retailerView.setVisibility(View.GONE);
            attributionView.setVisibility(View.GONE);
        } else {
            retailerView.setText(getString(R.string.shop_retailer, args.getRetailer()));
            retailerView.setVisibility(View.VISIBLE);
            attributionView.setText(args.getRetailer());
            attributionView.setVisibility(View.VISIBLE);
        }
        // The price is formatted into the shop_price string. This runs whether or not the retailer
        // lines are shown.
        costView.setText(getString(R.string.shop_price, args.getPrice()));
        ViewExtensions.setClickListener(shopButton, new ShopClickHandler(args));
        ViewExtensions.setClickListener(closeButton, new CloseClickHandler());
    }

    // Logs the shop click and hands the product URL to the listener.
    private final class ShopClickHandler implements Function1<View, Unit> {
        private final ProductDialogArgs args;

        ShopClickHandler(ProductDialogArgs productDialogArgs) {
            this.args = productDialogArgs;
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        /**
         * Nothing happens without a URL. With a URL, tracking also needs a product id, but the
         * listener is called either way and after tracking, so a missing id skips only the
         * analytics event.
         */
        public final void onClick(View view) {
            String url = this.args.getUrl();
            if (url != null) {
                String productId = this.args.getProductId();
                if (productId != null) {
                    ProductDialogFragment.trackShopClick(ProductDialogFragment.this, productId, url);
                }
                ShopClickListener shopListener = ProductDialogFragment.this.getShopListener();
                if (shopListener != null) {
                    shopListener.onShopClick(url);
                }
            }
        }
    }

    private final void logShopItem(String productId, String url) {
        // Builds a click message around the product URL, adds one item entry of type splash
        // carrying the product id, and sends it through this fragment's own events subject.
        ClickMessage message = new ClickMessage(url, null, 0, 6, null);
        message.addData(new ItemData(CalrolinV3Properties.ItemType.splash, productId, 0, null, 12, null));
        MessageSubjects.emit(this.events, message);
    }

    public final void showDialog(FragmentManager fragmentManager) {
        // The fixed tag lets the FragmentManager find an open product dialog by name.
        show(fragmentManager, "ProductDialogFragment");
    }

    public static final class ProductDialogFactory {
        private ProductDialogFactory() {
        }

        public ProductDialogFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final ProductDialogFragment create(ProductDialogArgs productDialogArgs) {
            ProductDialogFragment productDialogFragment = new ProductDialogFragment();
            productDialogFragment.setArguments(productDialogArgs.getBundle());
            return productDialogFragment;
        }
    }

    /**
     * Closing only dismisses the dialog. Unlike the shop button, it logs nothing.
     */
    private final class CloseClickHandler implements Function1<View, Unit> {
        CloseClickHandler() {
        }

        @Override
        public Unit invoke(View view) {
            onClick(view);
            return Unit.INSTANCE;
        }

        public final void onClick(View view) {
            ProductDialogFragment.this.dismiss();
        }
    }

    /**
     * Static bridge that lets the inner ShopClickHandler reach the private logShopItem.
     */
    public static final void trackShopClick(ProductDialogFragment fragment, String productId, String url) {
        fragment.logShopItem(productId, url);
    }

    public void _$_clearFindViewByIdCache() {
        // The map is cleared only if it exists. A cache that was never created stays null.
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is torn down, so nothing cached from the destroyed view remains.
        _$_clearFindViewByIdCache();
    }
}
