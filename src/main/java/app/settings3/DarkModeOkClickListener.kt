package app.settings3

import android.content.DialogInterface

/** OK on the dark mode dialog: closes it; the dismiss listener applies the chosen mode. */
internal class DarkModeOkClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, clicked: Int) {
        dialogInterface.dismiss()
    }
}
