package app.logout

/** What runs on the main thread once the SDK's cached unset-contact requests are deleted (deleteValteNia). */
fun interface LogoutSender {
    fun send()
}
