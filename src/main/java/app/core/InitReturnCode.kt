package app.core

/** How the experiment manager's sync ended, as its validation listeners receive it. */
enum class InitReturnCode { SUCCESS, FAILURE }
