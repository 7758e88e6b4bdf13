/*
 * Inflates the quick action menu layout and binds its bookmark, share and comments rows, each with
 * a container and an icon, plus the bookmark text button. inflate runs nine lookups in a fixed
 * order, and every one must succeed. If one fails, it throws with the resource name of the first
 * missing id. Otherwise it builds the binding from the found views, which the caller then reads
 * through final fields.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.R;

public final class QuickActionMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bookmarkButton;

  @NonNull
  public final ConstraintLayout bookmarkContainer;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final ConstraintLayout shareContainer;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ConstraintLayout commentsContainer;

  @NonNull
  public final ImageView commentsIcon;

  /**
   * The three containers share a type, as do the three icons, so swapping, for instance,
   * shareContainer and commentsContainer still compiles and silently binds the wrong row.
   */
  public QuickActionMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bookmarkButton,
      @NonNull ConstraintLayout bookmarkContainer, @NonNull ImageView bookmarkIcon,
      @NonNull ConstraintLayout shareContainer, @NonNull ImageView shareIcon,
      @NonNull ConstraintLayout commentsContainer, @NonNull ImageView commentsIcon) {
    this.rootView = rootView;
    this.bookmarkButton = bookmarkButton;
    this.bookmarkContainer = bookmarkContainer;
    this.bookmarkIcon = bookmarkIcon;
    this.shareContainer = shareContainer;
    this.shareIcon = shareIcon;
    this.commentsContainer = commentsContainer;
    this.commentsIcon = commentsIcon;
  }

  @NonNull
  public static QuickActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without any container. LayoutInflater then ignores
    // the root element's layout_ attributes, and the caller decides where and how the view is
    // attached.
    View rootView = inflater.inflate(R.layout.quick_action_menu, null, false);
    // Each lookup records its id first, so the exception can name the missing view.
    int id;
    // Each failed lookup breaks out of this block with id left at that view's id, skipping every
    // later lookup.
    missingId: {
      id = R.id.bookmark_button;
      AppCompatTextView bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.bookmark_buttons_container;
      ConstraintLayout bookmarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkContainer == null) {
        break missingId;
      }

      id = R.id.bookmark_icon;
      ImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.share_button;
      AppCompatTextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_buttons_container;
      ConstraintLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.view_comments_button;
      AppCompatTextView viewCommentsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewCommentsButton == null) {
        break missingId;
      }

      id = R.id.view_comments_container;
      ConstraintLayout viewCommentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewCommentsContainer == null) {
        break missingId;
      }

      // This is the last check. If only view_comments_icon is absent, all eight earlier lookups
      // succeed and the exception names view_comments_icon.
      id = R.id.view_comments_icon;
      ImageView viewCommentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewCommentsIcon == null) {
        break missingId;
      }

      // Arguments follow the constructor: the bookmark button, container and icon, then the share
      // container and icon, then the comments container and icon. The cast requires the layout's
      // root element to be a ConstraintLayout.
      return new QuickActionMenuBinding((ConstraintLayout) rootView, bookmarkButton,
          bookmarkContainer, bookmarkIcon, shareContainer, shareIcon, viewCommentsContainer,
          viewCommentsIcon);
    }
    // Turns the failed id into its full resource name for the NullPointerException message; this
    // path never returns a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
