/*
 * Describes a question: its type, text, optional input tip and input type, and its choices. The
 * snake_case JSON fields are mapped by Gson names.
 */
package com.synerix.android.questionnaire.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class QuestionModel(
    val id: String,
    val type: QuestionType,
    val desc: String,
    @SerializedName("input_tip")
    val inputTip: String?,
    val randomChoice: Boolean,
    @SerializedName("input_type")
    val inputType: String?,
    val choices: List<QuestionChoiceModel>
) {
    fun shuffleChoices(): QuestionModel {
        // Without randomChoice, the same instance is returned unchanged.
        if (!randomChoice) {
            return this
        }
        // "other" choices keep their place; the regular choices are shuffled around them
        val normalChoices = choices.filterNot { it.isOther }
        // The iterator holds exactly one shuffled regular choice per non-other slot, so next()
        // never runs out. For example, [a, other, b] may become [b, other, a].
        val shuffled = normalChoices.toMutableList().also { it.shuffle() }.iterator()
        return copy(choices = choices.map { if (it.isOther) it else shuffled.next() })
    }

    fun findChoiceById(choiceId: String): QuestionChoiceModel? {
        return choices.find { choice -> choice.id == choiceId }
    }

    fun isEmailInput(): Boolean {
        // Exact, case-sensitive match, so a null inputType is never email.
        return inputType == "email"
    }
}
