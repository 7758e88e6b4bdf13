package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The app's alert dialog builder: the AppCompat builder on the caller's context. */
open class DialogBuilder(context: Context) : AlertDialog.Builder(context)
