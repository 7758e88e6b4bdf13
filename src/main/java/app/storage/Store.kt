package app.storage

/** The messaging SDK's cache store handed to a module (StoreProvider makes a new one per call). */
class Store
