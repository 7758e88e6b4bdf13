package com.velvera.services.models.settings

/**
 * Encapsulates all the parameters needed for the user delete service
 */
class UserDeleteBody(
    val bfauth_session: String,
    val user_uuid: String,
    val _xsrf: String
)
