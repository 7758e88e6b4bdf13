/*
 * Holds the eight views of one My Comments cell, passed to the constructor and kept in public
 * final fields that the adapter reads directly. getRoot returns the first argument.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of a My Comments cell (layout cell_my_comments), bound by app.cells.MyCommentsAdapter. */
public final class CellMyCommentsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView blurbLabel;

  @NonNull
  public final TextView commentTimestamp;

  @NonNull
  public final TextView commentedOnLabel;

  @NonNull
  public final ImageView heart;

  @NonNull
  public final TextView heartCount;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView profileImage;

  /**
   * Arguments of the same type can be swapped without a compile error, such as the three leading
   * TextViews or image and profileImage, so keep callers in the order the fields show.
   */
  public CellMyCommentsBinding(@NonNull ConstraintLayout root, @NonNull TextView blurbLabel,
      @NonNull TextView commentTimestamp, @NonNull TextView commentedOnLabel,
      @NonNull ImageView heart, @NonNull TextView heartCount, @NonNull ImageView image,
      @NonNull ImageView profileImage) {
    this.root = root;
    this.blurbLabel = blurbLabel;
    this.commentTimestamp = commentTimestamp;
    this.commentedOnLabel = commentedOnLabel;
    this.heart = heart;
    this.heartCount = heartCount;
    this.image = image;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
