/*
 * Mini controller fragment that adds a subtitle showing text built from the current d_2.
 * onCreateView builds the parent view, finds subtitle_view, stores it, and passes it with a new
 * SubtitleCallback to the controller returned by super.a(). When the callback's a receives a
 * non-null d_2, it formats the chromecast_mini_controller_subtitle_device_name string with
 * cs.b().b() and writes it into that view. subtitleView is assigned only in onCreateView, so the
 * callback relies on that method having run first.
 */
package com.velvera.chromecast.minicontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.velvera.chromecast.R;
import com.google.android.gms.cast.framework.d_2;
import com.google.android.gms.cast.framework.media.a.b_2;
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;

public final class MiniControlsFragment extends MiniControllerFragment {

  /**
   * Null until onCreateView assigns it.
   */
  private TextView subtitleView;

  /**
   * If subtitleView is still null, Intrinsics.checkNotNullParameter is called with "castDeviceTextView" before the field is
   * returned.
   */
  public final static TextView getSubtitleView(MiniControlsFragment fragment) {
    TextView textView = fragment.subtitleView;
    if (textView == null) Intrinsics.checkNotNullParameter("castDeviceTextView");
    return textView;
  }

  private final class SubtitleCallback extends com.google.android.gms.cast.framework.media.a.a_2 {
    @Override
    public void a(d_2 cs) {
      // The base class is called before the null check, so it still sees every call, including
      // null ones.
      super.a(cs);
      // A null d_2 leaves the subtitle text as it was.
      if (cs == null) {
        return;
      }
      TextView view = getSubtitleView(MiniControlsFragment.this);
      int string = R.string.chromecast_mini_controller_subtitle_device_name;
      Object[] objectArray = new Object[]{cs.b().b()};
      view.setText((CharSequence) MiniControlsFragment.this.getString(string, objectArray));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    View v = super.onCreateView(inflater, container, savedInstanceState);
    // The subtitle lookup below needs the parent view, so a null one fails at once with
    // IllegalArgumentException.
    if (v == null) {
      throw new IllegalArgumentException("Required value was null.".toString());
    }
    View view = v.findViewById(R.id.subtitle_view);
    Intrinsics.checkNotNullExpressionValue((Object) view, "requireNotNull(view).fin…wById(R.id.subtitle_view)");
    // The cast requires subtitle_view to be a TextView; any other view type throws
    // ClassCastException.
    subtitleView = (TextView) view;
    SubtitleCallback subtitleCallback = new SubtitleCallback();
    b_2 bMediaController = super.a();
    TextView textView = subtitleView;
    if (textView == null) Intrinsics.checkNotNullParameter("castDeviceTextView");
    // The view handed over here is the same one SubtitleCallback later writes into.
    bMediaController.a((View) textView, subtitleCallback);
    return v;
  }
}
