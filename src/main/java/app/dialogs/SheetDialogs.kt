package app.dialogs

import com.google.android.material.bottomsheet.BottomSheetDialog

/** Closes the bottom sheet (after one of its actions was chosen). */
fun BottomSheetDialog.dismissSheet() = dismiss()
