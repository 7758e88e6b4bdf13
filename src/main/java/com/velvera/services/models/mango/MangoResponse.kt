/*
 * Response envelope with a nullable message and MangoData, plus integer success and error fields.
 */
package com.velvera.services.models.mango

class MangoResponse(
  val message: String?,
  val data: MangoData?,
  val success: Int,
  val error: Int
)
