/*
 * Names two identity providers, Google and Facebook, each paired with a capitalized key string.
 */
package com.velvera.services.models.auth

enum class IdentityProvider(val key: String) {
  GOOGLE("Google"),
  FACEBOOK("Facebook")
}
