package app.datasource

/** The messaging SDK's JWT guard's (consent.ConsentGatedAction) data source; no caller reads a member of it. */
class ConsentDataSource
