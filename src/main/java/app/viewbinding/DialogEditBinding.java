/*
 * Holds the views of the dialog_edit layout: its root LinearLayout, an EditText and an error
 * TextView. The only way to build it is the static inflate method, which inflates the layout,
 * finds both children by id and throws if either is missing.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.R;

/** View binding of res/layout/dialog_edit.xml (the profile edit dialogs' input). */
public final class DialogEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView errorText;

  private DialogEditBinding(@NonNull LinearLayout root, @NonNull EditText editText, @NonNull TextView errorText) {
    this.rootView = root;
    this.editText = editText;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the inflated view is returned on its own and not
    // attached to any view group.
    View view = inflater.inflate(R.layout.dialog_edit, null, false);
    EditText editText = ViewBindings.findChildViewById(view, R.id.edit_text);
    TextView errorText = ViewBindings.findChildViewById(view, R.id.error_text);
    // When both views are missing, the message names only edit_text.
    if (editText == null || errorText == null) {
      throw new NullPointerException("Missing required view in dialog_edit: " + (editText == null ? "edit_text" : "error_text"));
    }
    // This cast holds only while the layout's root element is a LinearLayout.
    return new DialogEditBinding((LinearLayout) view, editText, errorText);
  }
}
