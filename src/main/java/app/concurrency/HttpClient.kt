package app.concurrency

/** The messaging SDK's HTTP client setting, one of the shared dependencies (AppDependencies.dataSource). */
class HttpClient
