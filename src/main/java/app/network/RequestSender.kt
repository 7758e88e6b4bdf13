package app.network

/** The messaging SDK's request sender that [app.attribution.AttributionProvider] makes before its service. */
class RequestSender
