/*
 * Maps a package name to a category string: two fixed package sets give "sms" or "email", and any
 * other package yields its installed app label in lowercase, or the package name itself when the
 * lookup throws.
 */
package com.velvera.commonutils

import android.app.Application
import java.util.Locale

object AppCategories {
  private val smsPackages = setOf(
    "com.google.android.apps.messaging",
    "com.google.android.talk",
    "com.sonyericsson.conversations",
    "com.android.mms",
  )
  private val emailPackages = setOf(
    // Gmail
    "com.google.android.gm",
    "com.google.android.apps.inbox",
  )

  fun getAppCategory(context: Application, packageName: String): String {
    if(smsPackages.contains(packageName)) {
      return "sms"
    }
    else if(emailPackages.contains(packageName)) {
      return "email"
    }

    // A lookup that throws, such as for a package that isn't installed, returns the raw package
    // name instead.
    return try {
      context
        .packageManager
        .getApplicationInfo(packageName, 0)
        .let { applicationInfo ->
          context.packageManager.getApplicationLabel(applicationInfo).toString().lowercase(Locale.getDefault())
        }
    } catch (e: Exception) {
      packageName
    }
  }
}
