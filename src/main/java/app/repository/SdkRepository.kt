package app.repository

/** The request factory of the messaging SDK's security request (SdkSecurityRequest); no caller reads a member of it. */
class SdkRepository
