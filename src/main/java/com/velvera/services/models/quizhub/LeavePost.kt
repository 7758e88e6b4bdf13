/*
 * Names one user and one room by two required, non-null ids.
 */
package com.velvera.services.models.quizhub

class LeavePost(
        val user_id: Long,
        val room_id: Long
)
