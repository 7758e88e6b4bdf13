package app.functions

/** A consumer of stream events that may be handed null; it subscribes like any [ho.b_2]. */
interface EventConsumer<T> : ho.b_2<T?>
