package app.http

/** The messaging SDK's HTTP client under the name the inbox jobs use: [requests.RequestSpec]. */
typealias HttpClient = requests.RequestSpec
