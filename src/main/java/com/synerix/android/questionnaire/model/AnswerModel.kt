/*
 * Holds one user's answer to a question as selected choice ids plus typed text, and derives
 * validation flags from them. Changes return new copies, and asSubmitModel keeps only the question
 * id for submission.
 */
package com.synerix.android.questionnaire.model

import androidx.annotation.Keep
import java.util.regex.Pattern

@Keep
data class AnswerModel(
    val question: QuestionModel,
    val choices: List<String>, // choice ids
    val inputText: String = ""
) {
    fun getQuestionId() = question.id

    /**
     * Removes the id if it is present and appends it otherwise, then drops duplicates while
     * keeping order. For example, ["a","b"] toggling "a" gives ["b"], and toggling "c" gives
     * ["a","b","c"].
     */
    fun toggleChoice(changedChoiceId: String): AnswerModel {
        return copy(choices = (if (choices.contains(changedChoiceId)) {
            choices - changedChoiceId
        } else {
            choices + changedChoiceId
        }).toSet().toList())
    }

    fun asSubmitModel(): AnswerSubmitModel {
        return AnswerSubmitModel(
            questionId = question.id,
            choices = choices,
            inputText = inputText
        )
    }

    fun hasAnswer(): Boolean {
        return !hasIncompleteInput() && choices.isNotEmpty()
    }

    fun hasIncompleteInput(): Boolean {
        // A question with exactly one choice is incomplete whenever the text is empty, whatever is
        // selected.
        if (question.choices.size == 1) return inputText.isEmpty()
        if (choices.isEmpty()) return false
        // Ids that match no choice count as not "other".
        return choices.any { choiceId ->
            val otherChoice = question.findChoiceById(choiceId)
            otherChoice?.isOther ?: false
        } && inputText.isEmpty()
    }

    fun hasInvalidEmail(): Boolean {
        return question.isEmailInput() && !isValidEmail(inputText)
    }

    private fun isValidEmail(email: String): Boolean {
        // Needs at least one character before an "@" and no whitespace after it, so "a@b" passes
        // and "a@ b" fails.
        val pattern = Pattern.compile("^(.+)@(\\S+)$")
        return pattern.matcher(email).matches()
    }
}
