/*
 * Back-press callback, enabled from construction through super(true), that forwards each back
 * press to its InAppMessageActivity by calling w(true).
 */
package app.inappmessage2;

import androidx.activity.OnBackPressedCallback;

import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity;

public final class InAppMessageBackPressedCallback extends OnBackPressedCallback {

  public final InAppMessageActivity activity;

  public InAppMessageBackPressedCallback(InAppMessageActivity activity) {
    super(true);
    this.activity = activity;
  }

  @Override
  public void handleOnBackPressed() {
    int i = InAppMessageActivity.e;
    this.activity.w(true);
  }
}
