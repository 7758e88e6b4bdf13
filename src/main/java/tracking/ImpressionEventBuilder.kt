package tracking

/** An impression report being put together (its context, unit and items), published as one ImpressionEvent. */
typealias ImpressionEventBuilder = app.payloads.ImpressionEvent
typealias ImpressionEventBuilderImpl = app.payloads.ImpressionEvent
