package app.ads;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.y20;

/**
 * Holder for an ad cell. bind2 sets nativeAd and onViewRecycled reads it; adView is the ad's own view
 * (banner or media view) that the adapters add to the cell.
 */
public abstract class AdViewHolder extends RecyclerView.ViewHolder {
    public y20 nativeAd;
    public ViewGroup container;
    public View adView;

    public AdViewHolder(final View itemView) {
        super(itemView);
    }
}
