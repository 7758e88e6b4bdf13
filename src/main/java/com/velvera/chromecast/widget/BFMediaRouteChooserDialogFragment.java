/*
 * Route chooser dialog fragment that builds a BFMediaRouteChooserDialog and relays each
 * MediaRouteChooserEvent from that dialog's subject into its own subject. Callers subscribe to
 * getSubject() rather than to the dialog. Every onCreateChooserDialog call creates a new dialog
 * with a new forwarding subscriber, and all of them feed the one subject made when the fragment is
 * constructed.
 */
package com.velvera.chromecast.widget;

import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import com.velvera.message.framework.SubjectPublisher;

import io.b.c.d_2;

public final class BFMediaRouteChooserDialogFragment extends MediaRouteChooserDialogFragment {

  /**
   * Created once per fragment, so subscribers stay attached when a new dialog is built.
   */
  private final io.b.f.a_2<MediaRouteChooserEvent> subject = io.b.f.a_2.b();

  public final io.b.f.a_2<MediaRouteChooserEvent> getSubject() {
    return this.subject;
  }

  @Override
  public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(context, "context");
    BFMediaRouteChooserDialog chooserDialog = new BFMediaRouteChooserDialog(context);
    chooserDialog.getSubject().a((d_2) new d_2<MediaRouteChooserEvent>() {
      @Override
      public final void a(MediaRouteChooserEvent success) {
        // The fragment's subject is cast to io.b.f.b_2 for SubjectPublisher.publish.
        SubjectPublisher.publish((io.b.f.b_2) BFMediaRouteChooserDialogFragment.this.getSubject(), success);
      }
    });
    return (MediaRouteChooserDialog) chooserDialog;
  }
}
