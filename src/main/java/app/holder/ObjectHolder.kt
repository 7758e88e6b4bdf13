package app.holder

/** A mutable reference shared between a request and what releases it. */
class ObjectHolder(@JvmField var value: Any? = null)
