/*
 * Holds a poll id and its source, with an optional string-to-float results map.
 */
package com.velvera.services.models.mango

class MangoData(
  val source: String,
  val results: Map<String, Float>?,
  val pollId: String
)
