package com.velvera.spicerack.ui.view

import com.velvera.spicerack.data.model.quiz.PollQuizQuestion
import com.velvera.spicerack.data.quiz.interaction.PollQuizInteractionCallback

import java.io.Serializable

/**
 * POJO class that stores all the content for a pop quiz ad item.
 */
data class PopQuizAdContent(
    val question: PollQuizQuestion,
    val brandLogo: String?,
    val brandColor: String?,
    val interactionListener: PollQuizInteractionCallback
) : Serializable
