package app.storage

/** The payload store of the messaging SDK's security request (SdkSecurityRequest.storage); no caller reads a member of it. */
class SdkStorage
