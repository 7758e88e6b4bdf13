/*
 * Device name and Android release string, each read once on first access.
 */
package calrolin

import android.os.Build
import com.velvera.commonutils.DeviceUtils

internal object DeviceInfo {
    val deviceName: String = DeviceUtils.getDeviceName()

    val osVersion: String = Build.VERSION.RELEASE
}
