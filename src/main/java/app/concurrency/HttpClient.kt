package app.concurrency

/** The messaging SDK's HTTP client (AppDependencies.dataSource): the one client class, [requests.RequestSpec]. */
typealias HttpClient = requests.RequestSpec
