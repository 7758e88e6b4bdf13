/*
 * Binds a sponsored card rooted in a MaterialCardView and exposes its image, title, sponsor name,
 * sponsor image and sponsor Group. bind checks eight child IDs but keeps only five of them as
 * fields. The container, presented_by and title_collections views must still be present, or
 * binding fails.
 */
package feed.cells.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.feed.cells.R;
import com.google.android.material.card.MaterialCardView;

public final class SponsoredCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ImageView image;

  /**
   * A ConstraintLayout Group, so setting its visibility shows or hides all the sponsor views it
   * references together.
   */
  @NonNull
  public final Group sponsorGroup;

  @NonNull
  public final ImageView sponsorImage;

  @NonNull
  public final TextView sponsorName;

  /**
   * Typed as AppCompatTextView, so the view with the title ID must be that class or a subclass for
   * the generic lookup in bind to assign without a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView title;

  public SponsoredCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView image,
      @NonNull Group sponsorGroup, @NonNull ImageView sponsorImage,
      @NonNull TextView sponsorName, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.image = image;
    this.sponsorGroup = sponsorGroup;
    this.sponsorImage = sponsorImage;
    this.sponsorName = sponsorName;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredCardBinding bind(@NonNull View rootView) {
    int id;
    // IDs are checked in this order: container, image, presented_by, sponsor_group, sponsor_image,
    // sponsor_name, title, title_collections. The first missing one ends the block and is named in
    // the exception, and later IDs are not checked.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.presented_by;
      TextView presentedBy = ViewBindings.findChildViewById(rootView, id);
      if (presentedBy == null) {
        break missingId;
      }

      id = R.id.sponsor_group;
      Group sponsorGroup = ViewBindings.findChildViewById(rootView, id);
      if (sponsorGroup == null) {
        break missingId;
      }

      id = R.id.sponsor_image;
      ImageView sponsorImage = ViewBindings.findChildViewById(rootView, id);
      if (sponsorImage == null) {
        break missingId;
      }

      id = R.id.sponsor_name;
      TextView sponsorName = ViewBindings.findChildViewById(rootView, id);
      if (sponsorName == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_collections;
      TextView titleCollections = ViewBindings.findChildViewById(rootView, id);
      if (titleCollections == null) {
        break missingId;
      }

      // Only the five exposed children go to the constructor; the three lookups that serve only as
      // presence checks end here.
      return new SponsoredCardBinding((MaterialCardView) rootView, image, sponsorGroup,
          sponsorImage, sponsorName, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
