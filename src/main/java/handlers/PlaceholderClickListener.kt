package handlers

import android.view.View
import com.velvera.android.detail.quiz.result.async.AsyncInviteBottomSheet

/** A tap on the invite area (empty of rooms) closes the sheet. */
class PlaceholderClickListener(val sheet: AsyncInviteBottomSheet, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = sheet.dismiss()
}
