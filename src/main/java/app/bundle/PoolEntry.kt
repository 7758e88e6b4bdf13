package app.bundle

/** An entry kept in the pool of a pool-kind BundleProperty (at most 20 are kept). */
class PoolEntry
