package app.ads

import com.google.android.gms.internal.ads.y20

/** The text of the custom format ad's asset [name], or null when the ad has none. */
fun y20.getString(name: String): String? = getText(name)?.toString()

/** The URL of the custom format ad's image asset [name], or null when the ad has none. */
fun y20.getImageUrl(name: String): String? = getImage(name)?.uri?.toString()
