package typeutil

/** A function paired with the argument it is to be applied to. */
class FunctionCall<T>(val function: (T) -> Any?, val argument: T)
