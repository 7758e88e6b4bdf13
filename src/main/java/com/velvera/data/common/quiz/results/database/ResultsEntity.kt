/*
 * Maps one saved quiz result to a row of the results table: identifiers, quiz type, score counts,
 * quiz title, answer map and optional display fields.
 */
package com.velvera.data.common.quiz.results.database

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import quiz.QuizType

/**
 * The unique buzz_id index allows one row per buzz_id, and id defaults to 0 so Room assigns a
 * fresh key on insert.
 */
@Entity(
  tableName = "results",
  indices = [Index(value = ["buzz_id"], unique = true)]
)
@Keep
data class ResultsEntity(
  @PrimaryKey(autoGenerate = true)
  val id: Int = 0,
  @ColumnInfo(name = "buzz_id") val buzzId: String,
  @ColumnInfo(name = "result_id") val resultId: String,
  val type: QuizType,
  @ColumnInfo(name = "num_questions") val numQuestions: Int,
  @ColumnInfo(name = "num_correct") val numCorrect: Int,
  val points: Int,
  @ColumnInfo(name = "quiz_title") val quizTitle: String,
  @ColumnInfo(name = "answer_map") val answerMap: Map<String, String>,
  val description: String? = null,
  @ColumnInfo(name = "result_title") val resultTitle: String? = null,
  val image: String? = null
)
