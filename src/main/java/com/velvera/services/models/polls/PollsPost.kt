/*
 * Carries a single result string, the only field of this poll model.
 */
package com.velvera.services.models.polls

class PollsPost(
  val result: String
)
