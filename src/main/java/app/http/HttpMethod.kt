package app.http

/** The HTTP methods the messaging clients send; [value] is the method's name on the wire. */
enum class HttpMethod { GET, POST, PUT, DELETE;

    val value: String get() = name
}
