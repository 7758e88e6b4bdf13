/*
 * Typed view over a Bundle, in which each var reads and writes the given bundle through
 * delegation. Every field is nullable.
 */
package com.velvera.android.quizhub

import android.os.Bundle
import android.os.Parcelable
import app.bundle.BundleProperty
import kotlinx.parcelize.Parcelize

class QuizRoomPersonalityResultArguments(bundle: Bundle = Bundle()) : BundleProperty(
  bundle,
) {
  /**
   * Quiz title.
   */
  var quizTitle: String? by bundle

  /**
   * User result.
   */
  var userResult: PersonalityResult? by bundle

  /**
   * Opponent result.
   */
  var opponentResult: PersonalityResult? by bundle

  /**
   * Buzz id.
   */
  var buzzId: Long? by bundle

  /**
   * Buzz slug.
   */
  var buzzSlug: String? by bundle

  /**
   * Quiz Room id.
   */
  var roomId: Long? by bundle

  @Parcelize
  data class PersonalityResult(
    val displayName: String,
    val avatarUrl: String,
    val title: String,
    val imageUrl: String?,
    val attribution: String?,
    val description: String?,
  ) : Parcelable
}
