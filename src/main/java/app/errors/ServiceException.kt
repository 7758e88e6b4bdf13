/*
 * An Exception that carries a nullable DetailPageModel code and an optional detail string beside
 * its message.
 */
package app.errors

import app.detail2.DetailPageModel

class ServiceException(val code: DetailPageModel?, message: String, val detail: String?) : Exception(
    message,
)
