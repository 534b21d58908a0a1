/*
 * A questionnaire with its ordered questions. It turns submitted answers into question-id/label
 * pairs, or a Bundle of them, and can shuffle every question's choices.
 */
package com.synerix.android.questionnaire.model

import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf

@Keep
data class QuestionnaireModel(
    val id: String,
    val title: String,
    val titleDesc: String?,
    val subTitle: String,
    val questions: List<QuestionModel>
) {
    /**
     * If answers repeat a question id, the later pair overwrites the earlier key in the Bundle.
     */
    fun bundleAnswers(answers: List<AnswerSubmitModel>): Bundle = bundleOf(*createAnswerEventParams(answers).toTypedArray())

    /**
     * Gives one pair per answer, with the labels joined by commas. An answer whose question id is
     * not found keeps its raw choice ids.
     */
    fun createAnswerEventParams(answers: List<AnswerSubmitModel>): List<Pair<String, String>> = answers.map { ans ->
        val question = questions.find { it.id == ans.questionId }
        ans.questionId to ans.choices.joinToString(",") { choiceId -> formatChoiceLabel(question, ans, choiceId) }
    }

    fun shuffleChoices(): QuestionnaireModel {
        return copy(questions = questions.map { it.shuffleChoices() })
    }

    companion object {
        // An "other" choice is reported with the typed text appended and the "c_other_" prefix removed
        private fun formatChoiceLabel(question: QuestionModel?, ans: AnswerSubmitModel, choiceId: String): CharSequence {
            val isOtherChoice = question?.findChoiceById(choiceId)?.isOther ?: false
            if (!isOtherChoice) return choiceId
            // With choiceId "c_other_x" and text "hi", this gives "c_other_x_hi", which becomes
            // "x_hi". With empty text the result is "x".
            val otherChoiceText = ans.inputText.let { if (it.isNotEmpty()) "${choiceId}_$it" else choiceId }
            return otherChoiceText.replace("c_other_", "")
        }
    }
}
