package wrapper

/** Hands an object (a view) to the ads SDK across its remote interface. */
class ObjectWrapper<T>(val value: T)
