package app.shopping

import qu.a_2

/**
 * The first argument is ignored; only the message is forwarded.
 */
val ItemStringAction = { _: timber.log.Timber.Tree, message: String ->
    a_2.i(message)
}
