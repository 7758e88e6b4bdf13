package com.velvera.toolkit.util

import app.http.HttpException
import retrofit2.Response

/** Errors built from server answers. */
object ResponseUtils {
    /** The error an unusable answer stands for: its HTTP status (or no answer at all). */
    @JvmStatic
    fun createException(response: Response<*>?): Exception =
        if (response != null) HttpException(response, null) else IllegalStateException("no response")
}
