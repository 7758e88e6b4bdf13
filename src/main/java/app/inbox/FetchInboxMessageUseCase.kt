package app.inbox

/** The messaging SDK's inbox message fetch, as the inbox module is handed it; the module keeps none of it. */
class FetchInboxMessageUseCase
