package exceptions

/** The sign-in server refused the e-mail and password; [errorMessage] is the server's message. */
class InvalidCredentialsException(val errorMessage: String) : Exception(errorMessage)
