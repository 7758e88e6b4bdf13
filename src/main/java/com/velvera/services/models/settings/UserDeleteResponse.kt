package com.velvera.services.models.settings

/**
 * Encapsulates the response for the user delete service
 */
class UserDeleteResponse(val success: Int, val email: String)
