/*
 * Ignores the Timber tree argument and passes the message to Logger2.info.
 */
package app.shopping

import logging.Logger2


val ItemStringAction = { _: timber.log.Timber.Tree, message: String ->
    Logger2.info(message)
}
