/*
 * An exception for OM service failures that logs its message at ERROR level when it is created.
 */
package com.quadator.connatixplayersdk.internal.omsdk

import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger

class OMServiceException(override val message: String): Exception(message) {

    init {
        Logger.log(LogLevel.ERROR, "OMService", message)
    }
}
