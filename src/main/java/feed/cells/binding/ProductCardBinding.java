/*
 * Wraps a product card layout rooted in a MaterialCardView, exposing its image and its price,
 * retailer and title text views for a cell to fill in.
 */
package feed.cells.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.feed.cells.R;
import com.google.android.material.card.MaterialCardView;

public final class ProductCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView retailer;

  @NonNull
  public final TextView title;

  public ProductCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView image,
      @NonNull TextView price, @NonNull TextView retailer, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.price = price;
    this.retailer = retailer;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCardBinding bind(@NonNull View rootView) {
    int id;
    // Each required child is resolved in field order: image, price, retailer, title. A null result
    // breaks out of the labelled block with id set to the missing view, so a card without a
    // retailer view fails with a message naming the retailer ID.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.retailer;
      TextView retailer = ViewBindings.findChildViewById(rootView, id);
      if (retailer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root must be a MaterialCardView or the
      // cast throws ClassCastException.
      return new ProductCardBinding((MaterialCardView) rootView, image, price, retailer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
