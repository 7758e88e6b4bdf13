/*
 * Binds a shopping quiz card rooted in a MaterialCardView, exposing yes and no buttons, a title, a
 * settings text, a bag image, a top gradient view and two ConstraintLayout Groups. A Group applies
 * its visibility to every view it references. Callers can therefore switch between the default set
 * and the answers set by toggling groupDefault and groupAnswers instead of each child. bind either
 * fills all eight fields or throws, so it must succeed before any field is used.
 */
package feed.cells.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.feed.cells.R;
import com.google.android.material.card.MaterialCardView;

public final class ShoppingQuizBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final Group groupAnswers;

  @NonNull
  public final Group groupDefault;

  @NonNull
  public final ImageView imageBag;

  @NonNull
  public final Button noButton;

  @NonNull
  public final TextView shoppingTitle;

  /**
   * Typed as a plain View, so bind accepts any view class for the top_gradient ID.
   */
  @NonNull
  public final View topGradient;

  @NonNull
  public final TextView visitSettingsText;

  @NonNull
  public final Button yesButton;

  public ShoppingQuizBinding(@NonNull MaterialCardView rootView,
      @NonNull Group groupAnswers, @NonNull Group groupDefault, @NonNull ImageView imageBag,
      @NonNull Button noButton, @NonNull TextView shoppingTitle, @NonNull View topGradient,
      @NonNull TextView visitSettingsText, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.groupAnswers = groupAnswers;
    this.groupDefault = groupDefault;
    this.imageBag = imageBag;
    this.noButton = noButton;
    this.shoppingTitle = shoppingTitle;
    this.topGradient = topGradient;
    this.visitSettingsText = visitSettingsText;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingQuizBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in field order, and id is reassigned before each one, so a break
    // always names the first missing view. Example: a layout lacking both no_button and yes_button
    // reports only no_button, because it is checked first.
    missingId: {
      id = R.id.group_answers;
      Group groupAnswers = ViewBindings.findChildViewById(rootView, id);
      if (groupAnswers == null) {
        break missingId;
      }

      id = R.id.group_default;
      Group groupDefault = ViewBindings.findChildViewById(rootView, id);
      if (groupDefault == null) {
        break missingId;
      }

      id = R.id.image_bag;
      ImageView imageBag = ViewBindings.findChildViewById(rootView, id);
      if (imageBag == null) {
        break missingId;
      }

      id = R.id.no_button;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.shopping_title;
      TextView shoppingTitle = ViewBindings.findChildViewById(rootView, id);
      if (shoppingTitle == null) {
        break missingId;
      }

      id = R.id.top_gradient;
      View topGradient = ViewBindings.findChildViewById(rootView, id);
      if (topGradient == null) {
        break missingId;
      }

      id = R.id.visit_settings_text;
      TextView visitSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (visitSettingsText == null) {
        break missingId;
      }

      id = R.id.yes_button;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      return new ShoppingQuizBinding((MaterialCardView) rootView, groupAnswers, groupDefault,
          imageBag, noButton, shoppingTitle, topGradient, visitSettingsText, yesButton);
    }
    // Only reached through a break. The message takes the form "Missing required view with ID:
    // <package>:id/no_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
