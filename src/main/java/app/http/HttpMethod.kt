package app.http

/** The HTTP methods the messaging clients send. */
enum class HttpMethod { GET, POST, PUT, DELETE }
