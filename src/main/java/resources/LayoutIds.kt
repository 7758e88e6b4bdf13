package resources

import com.pritevan.cordialsdk.R

/** Layouts of the messaging SDK's screens. */
object LayoutIds {
    @JvmField
    val activity_notification_click: Int = R.layout.activity_notification_click
}
