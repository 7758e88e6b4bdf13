package com.velvera.commonutils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle

/** Facts about the device and the installed app. */
object DeviceUtils {

    /** Devices without Google's services (Amazon's) cannot play YouTube embeds. */
    @JvmStatic
    val youTubeEmbedDisabled: Boolean
        get() = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

    /** Maker and model, usable as a topic name: "Google_Pixel_8". */
    @JvmStatic
    fun getDeviceName(): String =
        (Build.MANUFACTURER + "_" + Build.MODEL).replace(Regex("[^A-Za-z0-9._~%-]"), "_")

    @JvmStatic
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** App version, Android version and device, then [extra] on its own line when given. */
    @JvmStatic
    @JvmOverloads
    fun getDeviceInfo(context: Context, extra: String? = null): String {
        val info = getAppVersion(context) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER +
            " " + Build.MODEL + ")"
        return if (extra.isNullOrEmpty()) info else info + "\n" + extra
    }

    /** The value of the "app" ad targeting key: the app's version. */
    @JvmStatic
    fun appTargetingValue(context: Context): String = getAppVersion(context)

    @JvmStatic
    fun isWhatsAppInstalled(context: Context) = isInstalled(context, "com.whatsapp")

    @JvmStatic
    fun isLineInstalled(context: Context) = isInstalled(context, "jp.naver.line.android")

    @JvmStatic
    fun isInstagramInstalled(context: Context) = isInstalled(context, "com.instagram.android")

    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** A chooser for the apps that can view [uri]. */
    @JvmStatic
    fun createChooserIntent(activity: Activity, uri: Uri, title: CharSequence?): Intent =
        Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), title)

    /** The extras of [intent], as arguments for a fragment. */
    @JvmStatic
    fun bundleFromIntent(intent: Intent?): Bundle = intent?.extras?.let { Bundle(it) } ?: Bundle()
}
