package ui.balloon

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

internal class BalloonShowTask(
    private val balloon: Balloon,
    private val anchor: View,
    private val parentBalloon: Balloon,
    private val anchorView: View
) : Runnable {

  override fun run() {
    with(balloon) {

      // Skip showing the balloon if the showCountName is not null and the show count has reached
      // the maximum allowed showed up count.
      J.O?.also { showCountName ->
        // Initializes the show count preferences before they are read.
        x.value
        // Uses the same key that incrementShowCount writes. For example, J.P of 3 allows three
        // shows.
        val showCount =
            ShowCountPrefs.sharedPreferenceManager.getInt(ShowCountPrefs.PREF_KEY + showCountName, 0)
        val shouldSkip =
            showCount >= J.P
        // Returning here leaves isShowing false and schedules no dismiss.
        if (shouldSkip) return
        x.value.incrementShowCount(showCountName)
      }

      isShowing = true
      // Schedules the automatic dismiss when a timeout is set.
      if (J.F != -1L) {
        h.value.postDelayed(i.value, J.F)
      }
      val isVectorText = J.y != null
      a.run {
        if (isVectorText) m(text) else k(
            wrapper, text
        )
        // Measured unconstrained, so width and height follow the content's natural size.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        c.width = i()
        c.height = h()
        wrapper.layoutParams =
          FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        Balloon.e(this@BalloonShowTask.balloon, anchor)
        j()
        Balloon.b(this@BalloonShowTask.balloon)
        if (J.z) {
          b.overlay.setAnchorView(anchor)
          d.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        }
        Balloon.a(this@BalloonShowTask.balloon)
        content.post(BalloonPostShowTask(this@BalloonShowTask.balloon))
      }
      with(parentBalloon) {
        // With J.R of 1 this centres the balloon horizontally. For example, an anchor of 200 px
        // and a balloon of 120 px give 40 px.
        val overlap =
            (anchorView.measuredWidth / 2 - i() / 2) * J.R
        c.showAsDropDown(anchorView, overlap, 0)
      }
    }
  }
}
