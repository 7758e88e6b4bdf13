/*
 * Poll tallies as optional counts and percentages keyed by string, plus an optional total.
 */
package com.velvera.services.models.polls

class PollsResponse(
  val data: Map<String, Int>?,
  val percentages: Map<String, Double>?,
  val total: Int?
)
