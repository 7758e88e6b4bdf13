package app.cordial

/**
 * The messaging SDK's utilities object its modules are built with (CordialUtils()); the helpers
 * themselves are the top-level functions of CordialUtils.kt.
 */
class CordialUtils
