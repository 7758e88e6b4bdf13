/*
 * Long-click listener that always returns true, so every long click counts as handled.
 */
package app.inappmessage2;

import android.view.View;

import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity;

public final class InAppMessageLongClickListener implements View.OnLongClickListener {
  @Override
  public final boolean onLongClick(View v) {
    int i = InAppMessageActivity.e;
    return true;
  }
}
