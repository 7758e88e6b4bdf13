package settings

/** The messaging SDK's default settings, one of the shared dependencies (AppDependencies.sessionManager). */
class DefaultSettings
