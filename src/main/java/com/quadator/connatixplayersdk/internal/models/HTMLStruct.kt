/*
 * Mutable holder of header, body and script text plus a Mode; all four values are required.
 */
package com.quadator.connatixplayersdk.internal.models

data class HTMLStruct (
  var headerContent: String,
  var bodyContent: String,
  var script: String,
  var mode: Mode
)
